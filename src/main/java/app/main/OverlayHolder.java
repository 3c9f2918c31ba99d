package app.main;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The decoded image in the layer stack, with the matrix that stretches it over the image rect.
 */
class OverlayHolder {

    @NonNull
    final DrawableHolder<DrawableState> drawable;

    @NonNull
    final Matrix matrix;

    OverlayHolder(@NonNull DrawableState state, @NonNull View view, @NonNull RectF imageRect) {
        this.drawable = new DrawableHolder<>(state);
        this.drawable.setCallback(view);
        this.matrix = MatrixFactory.alignNone(MatrixFactory.toRect(drawable), new RectF(imageRect));
    }

    void release() {
        drawable.setCallback(null);
        drawable.getWrapped().release();
    }
}
