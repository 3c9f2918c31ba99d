package app.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * One page of the gallery: the image as its configuration lays it out, zoomed by a pinch about the
 * fingers or by a double tap to the configuration's next scale, and moved by a drag. The scale
 * stays within the view's limits, and the image keeps to the view's edges: centered on an axis
 * where it is smaller than the view, with no gap at either side where it is larger.
 */
public class GalleryImageView extends TouchBaseImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GalleryImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Matrix matrix = getCurrentDisplayMatrix();
                matrix.postTranslate(-distanceX, -distanceY);
                show(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Matrix next = getConfiguration().mapMatrix(getCurrentDisplayMatrix(), getImageRotateDegrees());
                if (next != null) {
                    show(new Matrix(next));
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        Matrix matrix = getCurrentDisplayMatrix();
        float scale = MathUtils.getScale(matrix);
        float target = Math.max(getMinScaleValue(), Math.min(getMaxScaleValue(), scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        show(matrix);
    }

    private void show(Matrix matrix) {
        RectF image = getBaseOriginDisplayRect();
        matrix.mapRect(image);
        RectF view = getViewRect();
        matrix.postTranslate(keepTo(image.left, image.right, view.left, view.right),
                keepTo(image.top, image.bottom, view.top, view.bottom));
        setImageMatrix(matrix);
    }

    /** The shift that keeps the image's span [start, end] to the view's span [min, max]. */
    private static float keepTo(float start, float end, float min, float max) {
        if (end - start <= max - min) {
            return (min + max) / 2 - (start + end) / 2;
        }
        if (start > min) {
            return min - start;
        }
        return end < max ? max - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBaseOriginDisplayRect() == null || !isIdle()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** True while the image reaches past the view's edge on that side, so a drag moves the image, not the pager. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getBaseOriginDisplayRect() == null) {
            return false;
        }
        RectF image = getCurrentDisplayRect();
        return direction < 0 ? image.left < -0.5f : image.right > getWidth() + 0.5f;
    }

    @Override
    protected Animator getAlphaToOpacityAnimator() {
        return ObjectAnimator.ofFloat(this, ALPHA, 1f);
    }

    @Override
    protected Animator getAlphaToFullTransparentAnimator() {
        return ObjectAnimator.ofFloat(this, ALPHA, 0f);
    }
}
