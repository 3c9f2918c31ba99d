package app.main;

import android.graphics.RectF;

/**
 * The image at its own size, centered in the view, so that the gaps left at its sides are equal.
 */
public class GapTransform extends MatrixSource {
    public GapTransform(RectF bounds, RectF viewBounds) {
        super(CenterTransform.centered(bounds, viewBounds));
    }
}
