package app.main;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Draws a wrapped drawable within its bounds, less a mask given as fractions of its size that the
 * reveal animation opens (see {@link LayerStack#applyBounds}). The wrapped drawable's invalidations
 * reach this holder's callback.
 */
public class DrawableHolder<T extends Drawable> extends Drawable implements Drawable.Callback {
    private final T wrapped;
    private float maskLeft;
    private float maskTop;
    private float maskRight;
    private float maskBottom;
    private float fraction;

    public DrawableHolder(T wrapped) {
        this.wrapped = wrapped;
        wrapped.setCallback(this);
    }

    public T getWrapped() {
        return wrapped;
    }

    /** The parts of each side masked off, as fractions of the width and height. */
    public void updateBounds(float left, float top, float right, float bottom) {
        maskLeft = left;
        maskTop = top;
        maskRight = right;
        maskBottom = bottom;
        invalidateSelf();
    }

    /** How far the mask still stands, from 1 (full) to 0 (open: nothing is masked). */
    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        wrapped.setBounds(getBounds());
        if (fraction <= 0) {
            wrapped.draw(canvas);
            return;
        }
        float width = getBounds().width();
        float height = getBounds().height();
        canvas.save();
        canvas.clipRect(getBounds().left + maskLeft * width, getBounds().top + maskTop * height,
                getBounds().right - maskRight * width, getBounds().bottom - maskBottom * height);
        wrapped.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
