package app.main;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The image covering the thumbnail's rect and centered on it, as a cropped thumbnail shows it.
 */
public class RectMatrixDefaults implements RectMatrixMapper {
    public static final RectMatrixMapper DEFAULT = new RectMatrixDefaults();

    @Override
    public Matrix map(RectF imageRect, Rect rect) {
        float scale = Math.max(rect.width() / imageRect.width(), rect.height() / imageRect.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(rect.exactCenterX() - imageRect.centerX(), rect.exactCenterY() - imageRect.centerY());
        matrix.postScale(scale, scale, rect.exactCenterX(), rect.exactCenterY());
        return matrix;
    }
}
