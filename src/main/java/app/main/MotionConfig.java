/*
 * Holds the interpolators, durations and path builder for the position, size, fade and alpha
 * animations of a transition. The constructor fills every setting with a default. The setters
 * replace values without any checks, so whatever is stored, null included, is exactly what the
 * getters return.
 */
package app.main;

import android.animation.TimeInterpolator;
import android.graphics.Path;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 主要设置位置大小  动画插值器等参数的配置类
 *
 */
public class MotionConfig {

    /**
     * 线性运动path
     */
    public static final PathCreator LINEAR_PATH_PROVIDER = new PathCreator() {
        // Builds a single straight segment from the start point to the end point, with no curve.
        @Override
        public Path createPath(float startX, float startY, float endX, float endY) {
            //直线移动
            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            return path;
        }
    };

    /**
     * 位置插值器 计算动画位置的移动
     */
    private TimeInterpolator positionInterpolator;
    /**
     * 大小插值器 动画缩放
     */
    private TimeInterpolator sizeInterpolator;
    /**
     * 淡入淡出动画插值器
     */
    private TimeInterpolator fadeInterpolator;
    /**
     * alpha 透明动画插值器
     */
    private TimeInterpolator alphaInterpolator;

    /**
     * 位置的动画时间
     */
    private long positionDuration;
    /**
     * 大小动画时间
     */
    private long sizeDuration;
    /**
     * 淡入淡出动画时间
     */
    private long fadeDuration;
    /**
     * alpha动画时间
     */
    private long alphaDuration;

    /**
     * path接口
     */
    private PathCreator pathProvider;

    public MotionConfig() {
        // Each setting gets its own FastOutSlowInInterpolator instance rather than one shared
        // object.
        this.positionInterpolator = new FastOutSlowInInterpolator();
        this.sizeInterpolator = new FastOutSlowInInterpolator();
        this.fadeInterpolator = new FastOutSlowInInterpolator();
        this.alphaInterpolator = new FastOutSlowInInterpolator();

        // All four durations start out equal at 250, and setting one does not change the others.
        this.positionDuration = 250L;
        this.sizeDuration = 250L;
        this.fadeDuration = 250L;
        this.alphaDuration = 250L;

        // Motion follows a straight line unless setPathProvider installs another builder.
        this.pathProvider = LINEAR_PATH_PROVIDER;
    }

    /**
     * position插值器setter and getter
     */
    public TimeInterpolator getPositionInterpolator() {
        return positionInterpolator;
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        this.positionInterpolator = interpolator;
    }

    /**
     * size插值器setter and getter
     */
    public TimeInterpolator getSizeInterpolator() {
        return sizeInterpolator;
    }

    public void setSizeInterpolator(TimeInterpolator interpolator) {
        this.sizeInterpolator = interpolator;
    }


    /**
     * 设置path的路径
     */
    public void setPathProvider(PathCreator pathProvider) {
        // The provider is stored as given, and getPathProvider returns a null value unchanged.
        this.pathProvider = pathProvider;
    }

    /**
     * 设置position的duration
     */
    public void setPositionDuration(long duration) {
        // No range check is made, so zero or negative durations are stored as given.
        this.positionDuration = duration;
    }
    /**
     * 设置size的duration
     */
    public void setSizeDuration(long duration) {
        this.sizeDuration = duration;
    }
    /**
     * 设置fade的duration
     */
    public void setFadeDuration(long duration) {
        this.fadeDuration = duration;
    }
    /**
     * 设置alpha的duration
     */
    public void setAlphaDuration(long duration) {
        this.alphaDuration = duration;
    }

    /**
     * 获取position的duration
     */
    public long getPositionDuration() {
        return positionDuration;
    }
    /**
     * 获取size的duration
     */
    public long getSizeDuration() {
        return sizeDuration;
    }
    /**
     * 获取fade的duration
     */
    public long getFadeDuration() {
        return fadeDuration;
    }
    /**
     * 获取alpha的duration
     */
    public long getAlphaDuration() {
        return alphaDuration;
    }

    /**
     * 设置fade的插值器
     */
    public void setFadeInterpolator(TimeInterpolator fadeInterpolator) {
        // Replaces only the fade interpolator; the alpha interpolator is separate, even though
        // both default to the same curve.
        this.fadeInterpolator = fadeInterpolator;
    }

    public TimeInterpolator getFadeInterpolator() {
        return fadeInterpolator;
    }

    /**
     * 设置alpha的插值器
     */
    public void setAlphaInterpolator(TimeInterpolator alphaInterpolator) {
        this.alphaInterpolator = alphaInterpolator;
    }

    public TimeInterpolator getAlphaInterpolator() {
        return alphaInterpolator;
    }


    public PathCreator getPathProvider() {
        // Returns LINEAR_PATH_PROVIDER unless another provider has been set.
        return pathProvider;
    }
}
