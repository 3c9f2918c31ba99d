/*
 * Static entry point that adds the SDK version and, when set, the device id to each request before
 * handing it to the installed PipoHttpClient. setPipoHttpClient has to be called before get or
 * post, since both call through client.
 */
package g.channel.agegate;

import android.text.TextUtils;

import java.util.Map;

public final class PipoHttp {

    private static PipoHttpClient client;

    private static String deviceId; //did 设备id

    public static void setPipoHttpClient(PipoHttpClient client) {
        PipoHttp.client = client;
    }

    public static void setDid(String did){
        deviceId = did;
    }

    public static void get(String t_url, PipoResponseCallback callback) {
        // Appended with "&", so t_url is expected to already hold a query string, such as
        // "…/v1?a=1".
        t_url += "&pipo_sdk_version=1.0.0-alpha.10";
        if(!TextUtils.isEmpty(deviceId)){
            t_url += "&device_id=" + deviceId;
        }
        client.get(t_url, callback);
    }

    public static void post(String t_url, Map<String, String> params, PipoResponseCallback callback) {
        // The caller's map is changed in place, so it has to be mutable and keeps the added
        // entries afterwards.
        params.put("pipo_sdk_version", "1.0.0-alpha.10");
        if(!TextUtils.isEmpty(deviceId)){
            params.put("device_id", deviceId);
        }
        client.post(t_url, params, callback);
    }

}
