/*
 * Interpolates each of the nine matrix values linearly: fraction 0.5 gives each value's midpoint.
 */
package app.main;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Animates a matrix value by value.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    private final float[] start = new float[9];
    private final float[] end = new float[9];
    /**
     * Reused on every call, so a returned matrix changes with the next evaluate; copy it to keep
     * it.
     */
    private final Matrix matrix = new Matrix();

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(start);
        endValue.getValues(end);
        for (int i = 0; i < 9; i++) {
            end[i] = start[i] + (end[i] - start[i]) * fraction;
        }
        matrix.setValues(end);
        return matrix;
    }
}
