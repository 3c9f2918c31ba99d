package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The image at its own size with its center on the view's center.
 */
public class CenterTransform extends MatrixSource {
    public CenterTransform(RectF bounds, RectF viewBounds) {
        super(centered(bounds, viewBounds));
    }

    static Matrix centered(RectF bounds, RectF viewBounds) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(viewBounds.centerX() - bounds.centerX(), viewBounds.centerY() - bounds.centerY());
        return matrix;
    }
}
