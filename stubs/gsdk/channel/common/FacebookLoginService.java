// Stand-in for the Facebook SDK as the account module's channel library wraps it: sign-in (see
// ChannelLoginService) and the switch for the automatic logging of app events.
package gsdk.channel.common;

public class FacebookLoginService extends ChannelLoginService {
    private volatile boolean autoLogAppEventsEnabled = true;

    public FacebookLoginService() {
        super("facebook");
    }

    public void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

}
