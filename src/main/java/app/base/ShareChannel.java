package app.base;

/** One share channel: hands a content to its app. */
public interface ShareChannel {
    boolean share(ShareContent shareContent);

    boolean isAvailable();
}
