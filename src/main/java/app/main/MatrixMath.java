package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Builds the matrices of a {@link MatrixTransform} from the image's bounds and the view's bounds.
 */
public class MatrixMath {

    /**
     * The image placed as {@code position} places it, scaled about the view's center to the scale
     * of {@code scale}, then turned by the placement about the view's center. Example: the
     * centered image (scale 1) combined with a fit of scale 1.6 is the image fitted and centered.
     */
    public static Matrix combine(Matrix position, Matrix scale, RectF viewBounds, Placement placement) {
        Matrix matrix = new Matrix(position);
        float factor = MathUtils.getScale(scale) / MathUtils.getScale(position);
        matrix.postScale(factor, factor, viewBounds.centerX(), viewBounds.centerY());
        matrix.postRotate(placement.degrees, viewBounds.centerX(), viewBounds.centerY());
        return matrix;
    }

    /** The image fitted inside the view and centered: the smaller of the two axis ratios. */
    public static MatrixSource minSource(RectF bounds, RectF viewBounds) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(bounds, viewBounds, Matrix.ScaleToFit.CENTER);
        return new MatrixSource(matrix);
    }

    /** The image covering the view and centered: the larger of the two axis ratios. */
    public static MatrixSource maxSource(RectF bounds, RectF viewBounds) {
        float scale = Math.max(viewBounds.width() / bounds.width(), viewBounds.height() / bounds.height());
        Matrix matrix = CenterTransform.centered(bounds, viewBounds);
        matrix.postScale(scale, scale, viewBounds.centerX(), viewBounds.centerY());
        return new MatrixSource(matrix);
    }

    /** The image as wide as the view, from the view's top left corner. */
    public static MatrixSource cornerSource(RectF bounds, RectF viewBounds) {
        float scale = viewBounds.width() / bounds.width();
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewBounds.left, viewBounds.top);
        return new MatrixSource(matrix);
    }
}
