// Stand-in for the account module's channel library: hands out one sign-in service per platform
// (see ChannelLoginService).
package gsdk.channel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelServiceManager {
    private static final Map<String, ChannelLoginService> services = new ConcurrentHashMap<>();

    /** The sign-in service of a platform name ("google", "facebook", "line"...). */
    public static ChannelLoginService getLoginService(String platform) {
        return services.computeIfAbsent(platform, name -> {
            switch (name) {
                case "google":
                    return new GoogleLoginService();
                case "facebook":
                    return new FacebookLoginService();
                default:
                    return new ChannelLoginService(name);
            }
        });
    }

    public static <T> T getService(Class<T> clazz) {
        for (String platform : new String[]{"google", "facebook"}) {
            ChannelLoginService service = getLoginService(platform);
            if (clazz.isInstance(service)) {
                return clazz.cast(service);
            }
        }
        return null;
    }
}
