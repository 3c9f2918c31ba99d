/*
 * Pairs a thumbnail drawable, wrapped in a DrawableHolder whose callback is the given view, with a
 * matrix computed once at construction from the target bounds and an alignment.
 */
package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 缩略图，在操作和动画过程中保留Drawable缩略图和矩阵
 *
 */
class ThumbnailHolder {

    @NonNull
    final DrawableHolder<Drawable> drawable;

    @NonNull
    final Matrix matrix;

    ThumbnailHolder(@NonNull Drawable drawable, @NonNull View view, @NonNull RectF bounds, @NonNull DrawableAlignment alignment) {
        this.drawable = new DrawableHolder<>(drawable);
        this.drawable.setCallback(view);
        // The matrix is computed after the drawable is wrapped, because computeMatrix reads the
        // drawable field.
        this.matrix = computeMatrix(bounds, alignment);
    }

    private Matrix computeMatrix(@NonNull RectF bounds, @NonNull DrawableAlignment alignment) {
        final RectF drawableBounds = MatrixFactory.toRect(drawable);
        if (alignment == DrawableAlignment.NONE) {
            return MatrixFactory.alignNone(drawableBounds, new RectF(bounds));
        }
        if (alignment == DrawableAlignment.CENTER) {
            return MatrixFactory.alignCenter(drawableBounds, new RectF(bounds));
        }
        if (alignment == DrawableAlignment.TOP) {
            return MatrixFactory.alignTop(drawableBounds, new RectF(bounds));
        }
        // Any alignment other than NONE, CENTER or TOP, null included, throws.
        throw new IllegalArgumentException("unknown thumbnail scale position");
    }
}
