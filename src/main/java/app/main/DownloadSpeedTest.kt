/*
 * Holds helpers for an IPv4 integer-to-text conversion and simple dot or colon checks on address
 * strings.
 */
package app.main

class DownloadSpeedTest {
    // IP 地址格式的转换与判断
    companion object {
        const val FILE_NAME = "download_speed_test_file"

        fun intToIpString(integer: Int?): String {
            var str = ""
            if (integer != null) {
                str = ((integer shr 0) and 0xff).toString() + "." +
                        ((integer shr 8) and 0xff) + "." +
                        ((integer shr 16) and 0xff) + "." +
                        ((integer shr 24) and 0xff)
            }
            return str
        }

        fun containsDot(str: String?): Boolean {
            return (str != null && str.isNotEmpty() && str.contains("."))
        }

        fun containsColon(str: String?): Boolean {
            return (str != null && str.isNotEmpty() && str.contains(":"))
        }
    }
}
