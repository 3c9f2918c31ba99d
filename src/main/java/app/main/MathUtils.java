package app.main;

import android.graphics.Matrix;

/**
 * The scale factor of a matrix that scales both axes alike (and may turn).
 */
public class MathUtils {

    /** The length that a unit of the matrix's input takes in its output. */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The scale to three decimals, so that float noise does not count as a different scale. */
    public static float roundScale(Matrix matrix) {
        return Math.round(getScale(matrix) * 1000f) / 1000f;
    }
}
