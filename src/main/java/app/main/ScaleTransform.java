package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The image scaled so that its width fills the view's width, centered in the view.
 */
public class ScaleTransform extends MatrixSource {
    public ScaleTransform(RectF bounds, RectF viewBounds) {
        super(widthCentered(bounds, viewBounds));
    }

    private static Matrix widthCentered(RectF bounds, RectF viewBounds) {
        float scale = viewBounds.width() / bounds.width();
        Matrix matrix = CenterTransform.centered(bounds, viewBounds);
        matrix.postScale(scale, scale, viewBounds.centerX(), viewBounds.centerY());
        return matrix;
    }
}
