// Stand-in for the Google sign-in SDK as the account module's channel library wraps it (see
// ChannelLoginService).
package gsdk.channel.common;

public class GoogleLoginService extends ChannelLoginService {
    public GoogleLoginService() {
        super("google");
    }

    public void googleSignOut() {
        signOut();
    }
}
