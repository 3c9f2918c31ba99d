/*
 * Contract for computing an image's matrices within a view: the bounds are set first, then
 * default, minimum, maximum and stepped matrices are derived for each placement.
 */
package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 计算图片缩放和运动范围的矩阵变换。
 */
public interface MatrixTransform {

    /*公共的方法设置图片边界*/
    void setBounds(RectF imageBounds, RectF viewBounds);

    /*获取默认的矩阵空间 */
    @NonNull
    Matrix getDefaultMatrix(Placement placement);

    /*设置矩阵*/
    void setMatrix(Matrix matrix);

    /**
     * Maps a current matrix to another one for the same placement; implementations may return
     * null.
     */
    @Nullable
    Matrix mapMatrix(Matrix matrix, Placement placement);

    /**
     * 主要是pan视图时移动多少步
     */
    @Nullable
    TransformStep[] getSteps();

    /*获取到所有的矩阵*/
    @Nullable
    Matrix[] getAllMatrices(Placement placement);

    /*获取到具体步骤*/
    @Nullable
    TransformStep getFallbackStep(Placement placement);

    /*获取到当前设置的最小缩放时的矩阵变换*/
    @NonNull
    Matrix getMinScaleMatrix(Placement placement);

    /*获取到当前设置的最大缩放时的矩阵变换*/
    @NonNull
    Matrix getMaxScaleMatrix(Placement placement);
}
