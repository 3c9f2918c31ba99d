package app.base;

/** Does a channel's share. */
public interface ShareHandler {
    boolean share(ShareContent shareContent);

    boolean isAvailable();
}
