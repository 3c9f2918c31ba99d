package app.main;

import android.graphics.Path;

/**
 * The path along which the image's center moves from one point to another.
 */
public interface PathCreator {
    Path createPath(float startX, float startY, float endX, float endY);
}
