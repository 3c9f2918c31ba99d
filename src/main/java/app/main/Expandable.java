/*
 * Receives start, progress and end notifications and reports whether it is active.
 */
package app.main;

public interface Expandable {

    void onStart();

    void onProgress(float progress);

    void onEnd();

    boolean isActive();
}
