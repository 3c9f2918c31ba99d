/*
 * Finds on-screen rectangles for elements by asking a subclass to map each element to a View; a
 * null or detached view yields null. The remaining query methods return fixed defaults for
 * subclasses to override.
 */
package app.main;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 该类主要是计算View的位置的边界bounds
 *
 */
public abstract class ViewBoundsProvider {

    private static Rect getVisibleScreenRect(View view) {
        if (view == null) {
            return null;
        }
        if (!ViewCompat.isAttachedToWindow(view)) {
            return null;
        }
        int[] position = new int[2];
        // 获取视图相对于整个屏幕的位置
        view.getLocationOnScreen(position);
        // Width and height are multiplied by the view's scale and truncated: at x 100, with width
        // 50 and scale 2, right is 200.
        return new Rect(
                position[0],
                position[1],
                (int) (position[0] + view.getWidth() * view.getScaleX()),
                (int) (position[1] + view.getHeight() * view.getScaleY())
        );
    }

    protected abstract View getView(Object object);

    public Rect getScreenBounds(Object element) {
        return getVisibleScreenRect(getView(element));
    }

    public Rect getGlobalVisibleBounds(Object element) {
        View view = getView(element);
        if (view == null) {
            return null;
        }
        if (!ViewCompat.isAttachedToWindow(view)) {
            return null;
        }
        Rect globalVisibleRect = new Rect();
        // Only the visible part of the view is reported, in global coordinates.
        view.getGlobalVisibleRect(globalVisibleRect);
        return globalVisibleRect;
    }

    public boolean isInteractive(Object element) {
        return false;
    }

    @Nullable
    public int[] getOffset(Object element) {
        return null;
    }

    public int getIndex(Object element) {
        return 0;
    }

    public float getScaleRatio(Object element) {
        return 0;
    }
}
