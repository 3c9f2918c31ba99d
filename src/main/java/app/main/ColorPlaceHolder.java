/*
 * Draws a solid rectangle that reports the image rect's size as its intrinsic size, so layout
 * treats it like the image it stands in for.
 */
package app.main;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A plain color as large as the image, shown while the image is not decoded yet.
 */
public class ColorPlaceHolder extends Drawable {
    private final Paint paint = new Paint();
    private final RectF rect;

    public ColorPlaceHolder(int color, RectF rect) {
        paint.setColor(color);
        // Copies the rect, so later changes to the caller's rect do not resize the placeholder.
        this.rect = new RectF(rect);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Fills the current bounds; the rect only sets the intrinsic size.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounded to the nearest pixel, so a width of 100.6 gives 101.
        return Math.round(rect.width());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(rect.height());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can make the paint see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
