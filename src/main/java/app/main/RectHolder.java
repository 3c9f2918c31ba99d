package app.main;

import android.graphics.Rect;

/**
 * One Rect, reused for each step of an animation between two rects.
 */
public class RectHolder {
    private final Rect rect;

    public RectHolder(Rect rect) {
        this.rect = rect;
    }

    /** The held Rect set to the point {@code progress} (0 to 1) of the way from {@code from} to {@code to}. */
    public Rect interpolate(float progress, Rect from, Rect to) {
        rect.set(Math.round(from.left + (to.left - from.left) * progress),
                Math.round(from.top + (to.top - from.top) * progress),
                Math.round(from.right + (to.right - from.right) * progress),
                Math.round(from.bottom + (to.bottom - from.bottom) * progress));
        return rect;
    }
}
