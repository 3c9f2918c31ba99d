/*
 * Holds the drawables painted for one view in three layers: an optional main drawable, a list of
 * thumbnails kept sorted by matrix scale, and an optional overlay. The overlay's wrapped state
 * object receives matrices and rectangles on each frame. draw applies a cached matrix once and
 * paints every layer in that space, giving the thumbnails and the overlay each their own extra
 * matrix. Four feature flags are stored here and copied into each overlay passed to setOverlay, so
 * the overlay starts with the current settings. applyBounds pushes the same bounds, and optionally
 * a fraction, to every layer.
 */
package app.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class LayerStack {

    private final Paint paint = new Paint();

    private final List<ThumbnailHolder> thumbnails = new ArrayList<>();

    /** 主图形 */
    private DrawableHolder<Drawable> mainDrawable;

    /** 覆盖层 */
    private OverlayHolder overlay;

    /**
     * These flags are kept even when there is no overlay, so that setOverlay can apply them to the
     * next one.
     */
    private boolean drawBackground = false;
    private boolean clipEnabled = false;
    private boolean outlineEnabled = false;
    private boolean elevationEnabled = false;

    LayerStack() {
        paint.setColor(Color.TRANSPARENT);
    }

    /**
     * 模拟的边界bounds的变化形式，可选地将进度应用于所有层类型.
     */
    void applyBounds(float left, float top, float right, float bottom, boolean progress, float frac) {
        // 将边界应用于主要图形
        if (this.mainDrawable != null) {
            this.mainDrawable.updateBounds(left, top, right, bottom);
            // The fraction is applied only when progress is set; otherwise each layer keeps
            // whatever fraction it had.
            if (progress) {
                this.mainDrawable.setFraction(frac);
            }
        }

        // 将边界应用于缩略图
        for (int i = 0; i < thumbnails.size(); i++) {
            // Thumbnails receive the same bounds as the main drawable.
            DrawableHolder<Drawable> drawable = thumbnails.get(i).drawable;
            drawable.updateBounds(left, top, right, bottom);
            if (progress) {
                drawable.setFraction(frac);
            }
        }
        // 将边界应用于覆盖图
        if (this.overlay != null) {
            this.overlay.drawable.updateBounds(left, top, right, bottom);
            if (progress) {
                this.overlay.drawable.setFraction(frac);
            }
        }
    }

    void draw(@NonNull Canvas canvas, @NonNull RectF contentRect, @NonNull RectF overlayRect, @Nullable RectF offsetRect, @NonNull Matrix cachedMatrix) {
        // One save covers the whole method, and every nested save below is restored before the
        // final restore.
        canvas.save();
        // 将缓存的矩阵应用于画布
        canvas.concat(cachedMatrix);
        // 绘制背景
        if (drawBackground) {
            canvas.drawRect(contentRect, paint);
        }
        // 先画主要图形
        if (mainDrawable != null) {
            // Each layer is drawn at its intrinsic size, so its placement comes only from the
            // concatenated matrices.
            mainDrawable.setBounds(0, 0, mainDrawable.getIntrinsicWidth(), mainDrawable.getIntrinsicHeight());
            mainDrawable.draw(canvas);
        }
        // 然后绘制所有缩略图
        for (int i = thumbnails.size() - 1; i >= 0; i--) {
            ThumbnailHolder holder = thumbnails.get(i);
            canvas.save();
            canvas.concat(holder.matrix);
            holder.drawable.setBounds(0, 0, holder.drawable.getIntrinsicWidth(), holder.drawable.getIntrinsicHeight());
            holder.drawable.draw(canvas);
            canvas.restore();
        }
        if (overlay != null) {
            canvas.save();
            // 应用覆盖层的矩阵
            canvas.concat(overlay.matrix);
            final DrawableHolder<DrawableState> stateDrawable = overlay.drawable;
            stateDrawable.setBounds(0, 0, stateDrawable.getIntrinsicWidth(), stateDrawable.getIntrinsicHeight());
            // 附带所有必要的附加状态信息
            stateDrawable.getWrapped().update(overlay.matrix, cachedMatrix, overlayRect, offsetRect);
            stateDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    void removeThumbnail(@NonNull Drawable drawable) {
        ThumbnailHolder remove = null;
        for (int i = 0; i < thumbnails.size(); i++) {
            ThumbnailHolder holder = thumbnails.get(i);
            // Matches the wrapped drawable by identity and removes only the first match; nothing
            // happens if there is no match.
            if (holder.drawable.getWrapped() == drawable) {
                remove = holder;
                break;
            }
        }
        if (remove != null) {
            thumbnails.remove(remove);
        }
    }

    void addThumbnail(@NonNull ThumbnailHolder thumbnailHolder) {
        thumbnails.add(thumbnailHolder);
        // The list is re-sorted on every add so it stays in ascending order of scale; equal scales
        // keep insertion order because the sort is stable.
        Collections.sort(thumbnails, new Comparator<ThumbnailHolder>() {
            @Override
            public int compare(ThumbnailHolder holder1, ThumbnailHolder holder2) {
                float scale1 = MathUtils.getScale(holder1.matrix);
                float scale2 = MathUtils.getScale(holder2.matrix);
                if (FloatUtil.isEqual(scale1, scale2)) {
                    return 0;
                }
                if (FloatUtil.isGreater(scale1, scale2)) {
                    return 1;
                }
                return -1;
            }
        });
    }

    void setOverlay(@NonNull OverlayHolder overlay) {
        // 释放前一个覆盖层
        if (this.overlay != null) {
            this.overlay.release();
            this.overlay = null;
        }

        this.overlay = overlay;

        // 应用特征
        final DrawableState drawable = this.overlay.drawable.getWrapped();
        drawable.setDrawBackground(drawBackground);
        drawable.setClipEnabled(clipEnabled);
        drawable.setOutlineEnabled(outlineEnabled);
        drawable.setElevationEnabled(elevationEnabled);
    }

    void setMainDrawable(@NonNull DrawableHolder<Drawable> mainDrawable) {
        this.mainDrawable = mainDrawable;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        // 即使覆盖层消失，也已保存状态
        if (this.overlay != null) {
            this.overlay.drawable.getWrapped().setDrawBackground(this.drawBackground);
        }
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
        if (this.overlay != null) {
            this.overlay.drawable.getWrapped().setClipEnabled(this.clipEnabled);
        }
    }

    public boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        this.outlineEnabled = outlineEnabled;
        if (this.overlay != null) {
            this.overlay.drawable.getWrapped().setOutlineEnabled(this.outlineEnabled);
        }
    }

    public boolean isElevationEnabled() {
        return elevationEnabled;
    }

    public void setElevationEnabled(boolean elevationEnabled) {
        this.elevationEnabled = elevationEnabled;
        if (this.overlay != null) {
            this.overlay.drawable.getWrapped().setElevationEnabled(this.elevationEnabled);
        }
    }

    void startOverlay() {
        if (overlay != null) {
            overlay.drawable.getWrapped().start();
        }
    }

    boolean containsDrawable(@NonNull Drawable drawable) {
        for (int i = 0; i < thumbnails.size(); i++) {
            // Accepts either a holder or the drawable it wraps, and checks the thumbnails, the
            // main drawable and the overlay.
            if (drawable == thumbnails.get(i).drawable) {
                return true;
            }
            if (drawable == thumbnails.get(i).drawable.getWrapped()) {
                return true;
            }
        }
        if (mainDrawable != null) {
            if (mainDrawable == drawable) {
                return true;
            }
            if (mainDrawable.getWrapped() == drawable) {
                return true;
            }
        }
        if (overlay != null) {
            if (overlay.drawable == drawable) {
                return true;
            }
            if (overlay.drawable.getWrapped() == drawable) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public List<Drawable> getDrawables() {
        final List<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < thumbnails.size(); i++) {
            // Lists only the thumbnails, as their wrapped drawables; the main drawable and the
            // overlay are left out.
            drawables.add(thumbnails.get(i).drawable.getWrapped());
        }
        return drawables;
    }

    public List<Float> getThumbnailScales() {
        final List<Float> scales = new ArrayList<>();
        for (int i = 0; i < thumbnails.size(); i++) {
            // The scales come out in the list's ascending order.
            scales.add(MathUtils.getScale(thumbnails.get(i).matrix));
        }
        return scales;
    }

    /**
     * Returns the live overlay or thumbnail matrix rather than a copy, so any change to it affects
     * drawing; only the case with no layers builds a fresh identity matrix.
     */
    Matrix getOverlayMatrix() {
        //如果有叠加，则使用叠加矩阵
        if (overlay != null) {
            return overlay.matrix;
        } else if (thumbnails.size() > 0) {
            //否则，使用缩放最小的缩略图矩阵
            return thumbnails.get(0).matrix;
        } else {
            //如果没有缩略图，请返回标识
            return new Matrix();
        }
    }

    void clearThumbnails() {
        // Clears the main drawable and releases the overlay as well as emptying the thumbnails.
        mainDrawable = null;
        clearOverlay();
        thumbnails.clear();
    }

    void clearOverlay() {
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
    }
}
