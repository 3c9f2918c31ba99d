/*
 * Animates a rectangular reveal over content that subclasses paint in drawContent.
 * createRevealAnimator stores copies of the start and end rectangles and the corner radius, then
 * returns a 0-to-1 animator. Each animator update runs applyProgress, which interpolates both
 * rectangles against the view bounds and shrinks the radius. applyClip turns those values into a
 * clip rectangle or rounded path, plus an outer content rectangle, held in shared fields, and
 * invalidates so that onDraw applies them. Progress is ignored until onSizeChanged has set
 * non-empty bounds and an animator has been created.
 */
package app.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片动画效果，模拟揭露效果中的裁剪
 *
 */
abstract class ClipRevealView extends View {
    // 当前的揭露裁剪矩形
    private final RectF revealRect = new RectF();
    // 动画的起始矩形
    private Rect startRect;
    // 动画的目标矩形
    private Rect endRect;
    // 起始圆角半径
    private float cornerRadius;
    // 圆角裁剪路径
    private final Path revealPath = new Path();
    // 包裹当前内容的矩形，必须适当地剪切子元素
    private final RectF contentRect = new RectF();
    // 简单剪切模式
    private boolean usePlainClip = false;
    // 路径剪切模式
    private boolean usePathClip = false;
    // 是否裁剪
    private boolean hasContentClip = false;
    // 视图边界
    private final Rect viewBounds = new Rect();

    private final RectHolder startHelper = new RectHolder(new Rect());
    private final RectHolder endHelper = new RectHolder(new Rect());

    public ClipRevealView(Context context) {
        super(context);
    }

    public ClipRevealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRevealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ClipRevealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    protected abstract void drawContent(Canvas canvas);


    private void applyProgress(float progress) {
        // Skips updates until both rectangles exist and the view has a size; frames that arrive
        // earlier leave the previous clip state in place.
        if (startRect == null || endRect == null || viewBounds.isEmpty()) {
            return;
        }

        final Rect startRectBounds = startHelper.interpolate(progress, startRect, viewBounds);
        final Rect endRectBounds = endHelper.interpolate(progress, endRect, viewBounds);
        // The radius shrinks linearly to zero: a radius of 20 at progress 0.25 gives 15, and
        // progress 1 gives 0.
        final float cornerRadius = this.cornerRadius * (1 - progress);

        applyClip(startRectBounds, endRectBounds, cornerRadius);
    }

    private void applyClip(Rect startRect, Rect endRect, float cornerRadius) {
        // Once both rectangles cover the whole view with no rounding, every clip flag is cleared,
        // so onDraw paints the content unclipped.
        if (startRect.equals(viewBounds) && endRect.equals(viewBounds) && cornerRadius == 0f) {
            usePlainClip = false;
            usePathClip = false;
            hasContentClip = false;
            invalidate();
            return;
        }

        revealRect.set(startRect);
        // The rounded path is used only from API 18 with a positive radius, since Canvas.clipPath
        // is not supported on hardware-accelerated canvases before API 18; otherwise the reveal
        // rectangle is clipped directly.
        if (Build.VERSION.SDK_INT >= 18 && cornerRadius > 0) {
            revealPath.rewind();
            revealPath.addRoundRect(revealRect, cornerRadius, cornerRadius, Path.Direction.CCW);
            usePathClip = true;
        } else {
            usePlainClip = true;
            usePathClip = false;
        }

        contentRect.set(endRect);
        // The outer content clip is applied only when the end rectangle differs from the reveal
        // rectangle.
        hasContentClip = !contentRect.equals(revealRect);

        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The save here is matched by the restore at the end of the method, and each inner clip
        // gets its own save and restore.
        if (hasContentClip) {
            canvas.save();
            canvas.clipRect(contentRect);
            if (usePathClip) {
                canvas.save();
                canvas.clipPath(revealPath);
                drawContent(canvas);
                canvas.restore();
            } else if (usePlainClip) {
                canvas.save();
                canvas.clipRect(revealRect);
                drawContent(canvas);
                canvas.restore();
            } else {
                // 无需额外裁剪，直接绘制
                drawContent(canvas);
            }
        } else {
            if (usePathClip) {
                canvas.save();
                canvas.clipPath(revealPath);
            } else if (usePlainClip) {
                canvas.save();
                canvas.clipRect(revealRect);
            } else {
                // 无需裁剪，直接绘制
                drawContent(canvas);
                // Returning here skips the final restore, because this branch made no save.
                return;
            }
            drawContent(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置边界
        viewBounds.set(0, 0, getWidth(), getHeight());
    }


    Animator createRevealAnimator(@NonNull Rect start, @NonNull Rect end, float cornerRadius, final boolean reverse) {
        startRect = new Rect(start);
        endRect = new Rect(end);
        this.cornerRadius = cornerRadius;

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                // With reverse set, progress runs from 1 down to 0, so the same interpolation
                // plays backwards.
                applyProgress(reverse ? 1 - progress : progress);
            }
        });
        return animator;
    }
}
