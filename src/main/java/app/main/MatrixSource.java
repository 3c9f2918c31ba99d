package app.main;

import android.graphics.Matrix;

/**
 * One matrix from the image's bounds to the view's bounds, kept so that a transform can change it
 * in place.
 */
public class MatrixSource {
    private final Matrix matrix;

    public MatrixSource(Matrix matrix) {
        this.matrix = matrix;
    }

    /** The matrix itself, not a copy. */
    public Matrix getMatrix() {
        return matrix;
    }
}
