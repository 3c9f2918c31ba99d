package app.main;

/** What a page may change on the browser screen that shows it. */
public interface BrowserJsCallback {
    void setTitle(String title);
}
