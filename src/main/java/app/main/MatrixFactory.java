package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrices that place a drawable in the image's bounds.
 */
public class MatrixFactory {

    public static RectF toRect(DrawableHolder<?> drawable) {
        return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** Stretched to fill the bounds. */
    public static Matrix alignNone(RectF drawableBounds, RectF bounds) {
        return align(drawableBounds, bounds, Matrix.ScaleToFit.FILL);
    }

    /** Fitted inside the bounds and centered. */
    public static Matrix alignCenter(RectF drawableBounds, RectF bounds) {
        return align(drawableBounds, bounds, Matrix.ScaleToFit.CENTER);
    }

    /** Fitted inside the bounds from their top left corner. */
    public static Matrix alignTop(RectF drawableBounds, RectF bounds) {
        return align(drawableBounds, bounds, Matrix.ScaleToFit.START);
    }

    private static Matrix align(RectF drawableBounds, RectF bounds, Matrix.ScaleToFit scaleToFit) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(drawableBounds, bounds, scaleToFit);
        return matrix;
    }
}
