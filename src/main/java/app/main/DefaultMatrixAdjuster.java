package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Starts the move with the new image fitted into the rect the old one was shown in.
 */
public class DefaultMatrixAdjuster implements MatrixAdjuster {
    public static final MatrixAdjuster DEFAULT = new DefaultMatrixAdjuster();

    @Override
    public Matrix adjust(RectF startRect, RectF endRect, Matrix startMatrix) {
        Matrix back = new Matrix();
        back.setRectToRect(endRect, startRect, Matrix.ScaleToFit.CENTER);
        Matrix matrix = new Matrix(startMatrix);
        matrix.postConcat(back);
        return matrix;
    }
}
