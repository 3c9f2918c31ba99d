// Stand-in for the account module's channel library: the user types of the login ways and the
// platform names the channel config uses for them.
package gsdk.channel.common;

public class LoginPlatformUtil {
    private static final String[] PLATFORMS = {"", "guest", "google", "facebook", "line", "kakao", "vk", "twitter"};

    /** The platform name of a user type ("guest" for 1), or "" for an unknown type. */
    public static String getPlatformNameByUserType(int userType) {
        return userType > 0 && userType < PLATFORMS.length ? PLATFORMS[userType] : "";
    }

    /** The user type of a platform name, or 0 for an unknown name. */
    public static int getUserTypeByPlatformName(String platform) {
        for (int type = 1; type < PLATFORMS.length; type++) {
            if (PLATFORMS[type].equalsIgnoreCase(platform)) {
                return type;
            }
        }
        return 0;
    }
}
