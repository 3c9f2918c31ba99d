/*
 * Browser-screen operations driven by bridge calls; ViewBridge finishes the activity itself only
 * when onClose returns false.
 */
package app.main;

public interface BrowserCallback {
    void setNavBarEnabled(boolean enable);

    void openEditor(String url);

    void setTitleBarEnabled(boolean enable);

    void hideNavBar();

    void openOutBrowser(String url);

    void setOrientation(String ori);

    void openPage(String url, String title);

    void showNavBar();

    boolean onClose();
}
