package app.main;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The matrix that shows the image in a thumbnail's rect (view coordinates).
 */
public interface RectMatrixMapper {
    Matrix map(RectF imageRect, Rect rect);
}
