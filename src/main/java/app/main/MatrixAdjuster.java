package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Where an image whose rect changed starts its move to the new layout.
 */
public interface MatrixAdjuster {
    /**
     * @param startRect   where the image was shown
     * @param endRect     where the new layout shows it
     * @param startMatrix the new layout's matrix
     * @return the matrix to move from, or null (or startMatrix) for no move
     */
    Matrix adjust(RectF startRect, RectF endRect, Matrix startMatrix);
}
