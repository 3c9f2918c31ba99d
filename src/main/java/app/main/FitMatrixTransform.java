/*
 * Computes image matrices for a view. setBounds builds every matrix source from the image and view
 * bounds. The other methods combine pairs of those sources through MatrixMath.combine, using the
 * stored view bounds and a placement. getDefaultMatrix, getMinScaleMatrix and getMaxScaleMatrix
 * pick among these combinations, mapMatrix steps to the next larger scale, and setMatrix rebuilds
 * two sources against the current scale. setBounds must run before any other method, since the
 * sources are null until then.
 */
package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设置主要设置图片矩阵宽度适应屏幕
 *
 */
public class FitMatrixTransform implements MatrixTransform {

    /**
     * 视图边界bound
     */
    protected RectF viewBounds;
    /**
     * 矩阵的缓存值*/
    protected MatrixSource activeSource;
    protected MatrixSource centerSource;
    protected MatrixSource gapSource;
    protected MatrixSource fitScaleSource;
    protected MatrixSource scaleSource;
    protected MatrixSource fallbackSource;
    protected MatrixSource minSource;
    protected MatrixSource maxSource;
    protected MatrixSource overlaySource;
    protected MatrixSource cornerSource;

    @Override
    public Matrix mapMatrix(Matrix matrix, Placement placement) {
        // The three candidates are built from the same source pairs that getMinScaleMatrix and
        // getMaxScaleMatrix use.
        final Matrix centerInside = MatrixMath.combine(centerSource.getMatrix(), minSource.getMatrix(), viewBounds, placement);
        final Matrix gapInside = MatrixMath.combine(gapSource.getMatrix(), maxSource.getMatrix(), viewBounds, placement);
        final Matrix overlay = MatrixMath.combine(scaleSource.getMatrix(), cornerSource.getMatrix(), viewBounds, placement);

        float centerInsideScale = MathUtils.getScale(centerInside);
        float gapInsideScale = MathUtils.getScale(gapInside);
        float overlayScale = MathUtils.getScale(overlay);

        // 为缩放水平大小排序
        List<Pair<Float, Matrix>> pairs = new ArrayList<>();
        pairs.add(Pair.create(centerInsideScale, centerInside));
        pairs.add(Pair.create(gapInsideScale, gapInside));
        pairs.add(Pair.create(overlayScale, overlay));
        // Sorts in ascending order of scale; Collections.sort is stable, so equal scales keep the
        // order in which they were added.
        Collections.sort(pairs, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> lhs, Pair<Float, Matrix> rhs) {
                if (lhs.first > rhs.first) {
                    return 1;
                }
                if (lhs.first < rhs.first) {
                    return -1;
                }
                return 0;
            }
        });
        // Returns the smallest candidate whose scale is larger than the current scale, and wraps
        // to the smallest candidate once past the largest. With candidates 1, 2 and 3, a current
        // scale of 2 gives 3, and a current scale of 3 gives 1.
        float scale = MathUtils.getScale(matrix);
        for (int i = 0; i < pairs.size(); i++) {
            Pair<Float, Matrix> pair = pairs.get(i);
            if (FloatUtil.isGreater(pair.first, scale)) {
                return pair.second;
            }
        }
        return pairs.get(0).second;
    }

    @Override
    @NonNull
    public Matrix getDefaultMatrix(Placement placement) {
        return MatrixMath.combine(activeSource.getMatrix(), fallbackSource.getMatrix(), viewBounds, placement);
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // A current scale of 2 gives 0.5, so both rebuilt matrices are scaled down by half about
        // the view centre.
        float inverseScale = 1 / MathUtils.getScale(matrix);
        // Starting from a copy of fitScaleSource, which this method never changes, keeps repeated
        // calls from compounding.
        Matrix scale = new Matrix(fitScaleSource.getMatrix());
        scale.preScale(inverseScale, inverseScale, viewBounds.centerX(), viewBounds.centerY());
        scaleSource.getMatrix().set(scale);
        Matrix overlay = new Matrix(overlaySource.getMatrix());
        overlay.preScale(inverseScale, inverseScale, viewBounds.centerX(), viewBounds.centerY());
        // In the same way, overlaySource is only read, and the rescaled copy is written into
        // cornerSource.
        cornerSource.getMatrix().set(overlay);
    }

    @Override
    public void setBounds(RectF bounds, RectF viewBounds) {
        this.viewBounds = new RectF(viewBounds);
        this.centerSource = new CenterTransform(bounds, viewBounds);
        this.gapSource = new GapTransform(bounds, viewBounds);
        this.scaleSource = new ScaleTransform(bounds, viewBounds);
        this.fitScaleSource = new ScaleTransform(bounds, viewBounds);

        // When the view fits inside the image in both dimensions, the default matrix starts from
        // the scale source; otherwise it starts from the centre source.
        if (viewBounds.width() <= bounds.width() && viewBounds.height() <= bounds.height()) {
            activeSource = this.scaleSource;
        } else {
            activeSource = this.centerSource;
        }

        this.minSource = MatrixMath.minSource(bounds, viewBounds);
        this.maxSource = MatrixMath.maxSource(bounds, viewBounds);
        this.cornerSource = MatrixMath.cornerSource(bounds, viewBounds);
        // Two separate calls produce cornerSource and overlaySource, so setMatrix can overwrite
        // the first while the second keeps the value set here.
        this.overlaySource = MatrixMath.cornerSource(bounds, viewBounds);

        // Compares the view against the image with width and height swapped, and chooses the
        // corner source when the view fits the swapped image.
        if (viewBounds.width() <= bounds.height() && viewBounds.height() <= bounds.width()) {
            fallbackSource = this.cornerSource;
        } else {
            fallbackSource = this.minSource;
        }
    }


    @Nullable
    @Override
    public TransformStep[] getSteps() {
        return new TransformStep[]{
                new DefaultStep()
        };
    }

    @Nullable
    @Override
    public Matrix[] getAllMatrices(Placement placement) {
        // Only the centred minimum-scale matrix is listed.
        return new Matrix[]{
                MatrixMath.combine(centerSource.getMatrix(), minSource.getMatrix(), viewBounds, placement),
        };
    }

    @Nullable
    @Override
    public TransformStep getFallbackStep(Placement placement) {
        return null;
    }

    @NonNull
    @Override
    public Matrix getMinScaleMatrix(Placement placement) {
        final Matrix centerMinimumScaleMatrix =
                MatrixMath.combine(centerSource.getMatrix(), minSource.getMatrix(), viewBounds, placement);
        final Matrix overlayScreenMatrix =
                MatrixMath.combine(scaleSource.getMatrix(), cornerSource.getMatrix(), viewBounds, placement);
        // Returns whichever of the two has the smaller scale; on a tie, the centred matrix wins.
        if (MathUtils.getScale(centerMinimumScaleMatrix) <=
                MathUtils.getScale(overlayScreenMatrix)) {
            return centerMinimumScaleMatrix;
        }
        return overlayScreenMatrix;
    }

    @NonNull
    @Override
    public Matrix getMaxScaleMatrix(Placement placement) {
        final Matrix centerMaximumScaleMatrix =
                MatrixMath.combine(gapSource.getMatrix(), maxSource.getMatrix(), viewBounds, placement);
        final Matrix overlayScreenMatrix =
                MatrixMath.combine(scaleSource.getMatrix(), cornerSource.getMatrix(), viewBounds, placement);
        // Returns whichever of the two has the larger scale; on a tie, the gap-based matrix wins.
        if (MathUtils.getScale(centerMaximumScaleMatrix) >=
                MathUtils.getScale(overlayScreenMatrix)) {
            return centerMaximumScaleMatrix;
        }
        return overlayScreenMatrix;
    }
}
