package app.optional.share;

/** The "share" section of the app config. */
public class ShareModuleConfig {
    public String appId;
    public boolean enable;
    public String messengerPageId;
}
