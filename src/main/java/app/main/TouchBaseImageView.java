/*
 * Displays an image through a layer stack, using an image rectangle in image coordinates, a base
 * matrix taken from the configuration's default for the current placement, and a current matrix
 * that drawing uses. Callers set the image size or aspect ratio first, which resets both matrices
 * and the scale limits; after that, drawables can be added or a source decoded on a shared
 * background pool. Decode results are posted back to the main thread and are dropped if the image
 * rectangle has been replaced in the meantime. Animations for aspect-ratio changes and for growing
 * from or shrinking to an on-screen rectangle drive the current matrix, and actions queued with
 * runWhenReady wait until the ratio animation or an appear animation ends. Most public mutators
 * throw unless called on the main thread.
 */
package app.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.FloatArrayEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply the alpha animators used alongside disappear animations and may override
 * onBeforeAnimate; drawing happens in the drawContent override.
 */
public abstract class TouchBaseImageView extends ClipRevealView {
    private final static String TAG = "TouchBaseImageView";
    /**
     * Height of rectangles built from an aspect ratio; the width is this times the ratio, so ratio
     * 1.5 gives 3000 by 2000.
     */
    private static final int DEFAULT_SIZE = 2000;
    /**
     * Duration in milliseconds for animations that get no duration from a MotionConfig.
     */
    private static final long ANIMATION_DURATION = 200;
    /**
     * Number of region decoders created per source when multithreaded decoding is on; otherwise
     * one is created.
     */
    private static final int MULTI_THREAD_COUNT = 2;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Names pool threads with a counter that starts at 1, so they show up as #1, #2 and so on in
     * thread dumps.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "TouchTileImageViewExecutor #" + threadCount.getAndIncrement());
        }
    };

    /**
     * Shared by every instance: it runs the EXIF read and decoder creation in
     * setImageFileInternal, and it is handed to each DrawableState built for decoded tiles.
     */
    private static final ExecutorService DECODE_EXECUTOR;

    static {
        // Six core threads and an equal maximum with an unbounded queue: the pool never grows past
        // six and extra tasks wait in the queue. Core threads may time out, so idle threads end
        // after 30 seconds.
        int corePoolSize = 6;
        int maximumPoolSize = corePoolSize;
        long keepAliveTime = KEEP_ALIVE_SECONDS;
        TimeUnit unit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = THREAD_FACTORY;

        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

        executor.allowCoreThreadTimeOut(true);

        DECODE_EXECUTOR = executor;
    }

    /**
     * Adapts TransformState for property animation: each frame's nine interpolated matrix values
     * go to setMatrixValues, which reapplies the matrix to the view.
     */
    private static final Property<TransformState, float[]> NON_TRANSLATIONS_PROPERTY =
            new Property<TransformState, float[]>(float[].class, "nonTranslations") {
                @Override
                public void set(TransformState object, float[] values) {
                    object.setMatrixValues(values);
                }

                @Override
                public float[] get(TransformState object) {
                    return null;
                }
            };
    /**
     * Companion property for the path animator: each frame's point on the path becomes the focus
     * that TransformState moves the image center onto.
     */
    private static final Property<TransformState, PointF> TRANSLATIONS_PROPERTY =
            new Property<TransformState, PointF>(PointF.class, "translations") {
                @Override
                public void set(TransformState object, PointF value) {
                    object.setFocus(value);
                }

                @Override
                public PointF get(TransformState object) {
                    return null;
                }
            };

    /**
     * Receives progress from 0 to 1 during the appear animations built in prepareRectAnimation; it
     * may be null.
     */
    public Expandable callback;
    /**
     * Image bounds with their origin at 0,0; null until a size or ratio is set. Its identity, not
     * only its value, tells addDecodedTiles whether finished decoded tiles still belong to the
     * current image.
     */
    private RectF imageRect;
    /**
     * Appear animation stored by prepareRectAnimation; it clears this field itself when it runs,
     * so it runs at most once.
     */
    private Runnable pendingAction;
    private boolean debug = false;
    /**
     * Non-null only while an appear or disappear animation is live; isIdle treats a non-null but
     * stopped animator as an error.
     */
    private AnimatorSet appearDisappearAnimator;
    /**
     * Non-null only while an aspect-ratio change is animating.
     */
    private Animator imageRatioAnimator;
    /**
     * State driven by the running position animator; cleared when that animator set ends.
     */
    private TransformState mTransformState;
    @NonNull
    private Placement rotateDegrees = Placement.ROTATE_NORMAL;
    /**
     * Default fit matrix for the current placement, recomputed by resetDisplayMatrix.
     */
    private Matrix baseMatrix = new Matrix();
    /**
     * Matrix used for drawing. setImageMatrix replaces the reference, which is why getters hand
     * out copies.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * Holds thumbnails, the decoded overlay and the placeholder, and does the actual drawing.
     */
    private final LayerStack tileManager = new LayerStack();
    /**
     * Scale limits from computeScaleLimits; both stay 1 until the view has a size and an image
     * rectangle exists.
     */
    private float maxScale = 1.0f;
    private float minScale = 1.0f;
    public MatrixTransform configuration = new DefaultConfiguration();

    private TimeInterpolator interpolator = new FastOutSlowInInterpolator();
    private boolean multiThreadDecodeEnabled = false;
    /**
     * Caller hints, multiplied by the inverse of the smallest thumbnail scale before use; -1 means
     * not set.
     */
    private float suggestMaxScale = -1;
    private float suggestMinScale = -1;
    private RegionDecoderFactory pictureRegionDecoderFactory = RegionDecoderFactory.DEFAULT;
    /**
     * Actions waiting for the view to become idle. They run after the ratio animation or a
     * prepareRectAnimation appear animation ends.
     */
    private final List<Runnable> onReadyActions = new ArrayList<>();
    /**
     * Optional sub-area passed to the layer stack when drawing; null means none.
     */
    private RectF viewVisibleRect = null;
    private Bitmap.Config preferredBitmapConfig = Bitmap.Config.ARGB_8888;

    public TouchBaseImageView(Context context) {
        super(context);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Drops thumbnails, the image rectangle and both matrices, then ends animations. Ending fires
     * their end listeners, so queued ready actions may run here while the image rectangle is
     * already null.
     */
    private void reset() {
        tileManager.clearThumbnails();
        imageRect = null;
        baseMatrix = new Matrix();
        currentMatrix = new Matrix();
        cancelAnimations();
    }

    /**
     * Gives the configuration the layer stack's overlay matrix and recomputes the scale limits. It
     * does nothing until the view has a size and an image rectangle, so calling it early is
     * harmless.
     */
    private void updateConfiguration() {
        if (getWidth() > 0 && getHeight() > 0 && imageRect != null && configuration != null) {
            configuration.setMatrix(tileManager.getOverlayMatrix());
            computeScaleLimits();
        }
    }

    /**
     * With a suggested max of 2 and a smallest thumbnail scale of 0.25 (factor 4), max is 8, and
     * maxScale becomes the larger of 8 and the configuration's rounded max. Without a suggestion,
     * maxScale is 1.5 times the configuration max. The last step keeps maxScale at or above
     * minScale.
     */
    private void computeScaleLimits() {
        final float maxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        final float max =
                (suggestMaxScale > 0 && maxPreviewRectToDrawableScaleValue > 0) ? suggestMaxScale * maxPreviewRectToDrawableScaleValue : -1;
        final float min =
                (suggestMinScale > 0 && maxPreviewRectToDrawableScaleValue > 0) ? suggestMinScale * maxPreviewRectToDrawableScaleValue : -1;
        final float configMax = MathUtils.roundScale(configuration.getMaxScaleMatrix(getImageRotateDegrees()));
        // The configuration minimum is relaxed by 20%, so a rounded minimum of 1.0 allows zooming
        // out to 0.8.
        final float configMin = MathUtils.roundScale(configuration.getMinScaleMatrix(getImageRotateDegrees())) * 0.8f;
        final float minScaleMin;
        if (min > 0) {
            minScaleMin = min;
        } else {
            // Without a suggested minimum, the image may shrink until it fills a fraction of the
            // view: a quarter of the shorter side and a fifth of the longer one, or a fifth of
            // each side when the view is square.
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            final int minScreenWidth;
            final int minScreenHeight;
            if (viewHeight > viewWidth) {
                minScreenWidth = getWidth() / 4;
                minScreenHeight = getHeight() / 5;
            } else if (viewHeight < viewWidth) {
                minScreenWidth = getWidth() / 5;
                minScreenHeight = getHeight() / 4;
            } else {
                minScreenWidth = getWidth() / 5;
                minScreenHeight = getHeight() / 5;
            }
            final RectF baseDisplayRect = getBaseOriginDisplayRect();
            // The larger ratio wins. For example, a 1000 by 2000 view gives 250 by 400; with a
            // 3000 by 2000 image that is max(0.083, 0.2) = 0.2.
            minScaleMin = Math.max((float) minScreenWidth / baseDisplayRect.width(), (float) minScreenHeight / baseDisplayRect.height());
        }
        // The smaller value wins, so zooming out is allowed at least as far as the relaxed
        // configuration minimum.
        minScale = Math.min(minScaleMin, configMin);

        maxScale = max > 0 ? Math.max(configMax, max) : configMax * 1.5f;
        maxScale = Math.max(maxScale, minScale);
    }

    /**
     * Returns the inverse of the smallest thumbnail scale, or -1 when there are no thumbnails;
     * scales 0.5 and 0.25 give 4.
     */
    private float getCurrentMaxPreviewRectToDrawableScaleValue() {
        final List<Float> thumbnailScales = tileManager.getThumbnailScales();
        if (thumbnailScales.size() > 0) {
            float min = thumbnailScales.get(0);
            for (float val : thumbnailScales) {
                if (val < min) {
                    min = val;
                }
            }
            return 1.0f / min;
        }
        return -1;
    }

    private void runOnReadyActions() {
        // The list is copied first so an action can queue further actions without disturbing the
        // loop. removeAll then drops only the actions that ran, leaving newly queued ones for the
        // next idle point.
        final List<Runnable> actions = new ArrayList<>(onReadyActions);
        for (int i = 0; i < actions.size(); i++) {
            final Runnable runnable = actions.get(i);
            runnable.run();
        }
        onReadyActions.removeAll(actions);
    }

    /**
     * Fits the image into the view through the configuration, using the default matrix for the
     * current placement as both the base and the current matrix. It then recomputes the limits and
     * runs a pending appear animation, which needs this matrix as its end point.
     */
    private void resetDisplayMatrix() {
        if (getWidth() > 0 && getHeight() > 0 && imageRect != null && configuration != null) {
            final RectF rectF = new RectF(imageRect);
            configuration.setBounds(rectF, getViewRect());
            Matrix matrix = new Matrix(configuration.getDefaultMatrix(getImageRotateDegrees()));
            baseMatrix.set(matrix);
            currentMatrix.set(matrix);
            setImageMatrix(new Matrix(currentMatrix));
            computeScaleLimits();
            runPendingAction();
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Switch the image to a new aspect ratio, animated with the default adjuster.
     *
     * @param ratio The new width to height ratio.
     */
    public void animateImageAspectRatio(float ratio) {
        animateImageAspectRatio(ratio, null, DefaultMatrixAdjuster.DEFAULT);
    }

    public void animateImageAspectRatio(final float ratio, @Nullable MatrixTransform config, @Nullable MatrixAdjuster adjuster) {
        checkMainThread();
        animateImageRect(new RectF(0, 0, DEFAULT_SIZE * ratio, DEFAULT_SIZE), config, adjuster);
    }

    /**
     * Snaps without animating when the view has no size, there is no image, no adjuster is given,
     * or another animation is running. Otherwise it records the old display rectangle, installs
     * the new rectangle (which resets the matrices to the new default) and animates from the
     * adjuster's matrix to that default.
     */
    private void animateImageRect(@NonNull RectF rect, @Nullable MatrixTransform config, @Nullable MatrixAdjuster adjuster) {
        if (getWidth() == 0 || getHeight() == 0 || getBaseOriginDisplayRect() == null || adjuster == null || !isIdle()) {
            setImageRect(rect);
            return;
        }

        final RectF startRect = getCurrentDisplayRect();
        setImageRect(rect);
        // A new configuration is installed only if it differs, because setConfiguration resets the
        // display matrix again.
        if (config != null && !this.configuration.equals(config)) {
            setConfiguration(config);
        }
        Animator animator = createMatrixAnimator(new RectF(startRect), new RectF(getCurrentDisplayRect()), new Matrix(getCurrentDisplayMatrix()), adjuster);
        // No animator means the adjuster kept the default matrix, so the snapped state is simply
        // redrawn.
        if (animator == null) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        imageRatioAnimator = animator;
        // The field is cleared before ready actions run, so those actions see the view as idle.
        imageRatioAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageRatioAnimator = null;
                runOnReadyActions();
            }
        });
        imageRatioAnimator.setInterpolator(interpolator);
        imageRatioAnimator.setDuration(ANIMATION_DURATION);
        imageRatioAnimator.start();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Set the image size.
     *
     * @param width  The width of image.
     * @param height The height of image.
     */
    public void setImageSize(int width, int height) {
        checkMainThread();
        setImageRect(new RectF(0, 0, width, height));
    }

    /**
     * Any change of image rectangle discards every layer and animation, so drawables must be added
     * again afterwards.
     */
    private void setImageRect(@NonNull RectF rect) {
        reset();
        imageRect = rect;
        resetDisplayMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Nothing is drawn until an image rectangle exists.
        if (imageRect != null) {
            tileManager.draw(canvas, imageRect, getViewRect(), viewVisibleRect, currentMatrix);
        }
    }

    /**
     * Shrinks the image toward startRect with the mask, shrunk by clipRRect on each side; onEnd
     * runs when the animation ends, or immediately if the view is detached.
     */
    public void animateToRectWithMask(@Nullable Rect startRect, @Nullable Rect endRect,
                                      boolean showMask, int clipRRect, @Nullable RectMatrixMapper rectMatrixMapper, @NonNull Runnable onEnd) {
        animateRectTransition(startRect, null, endRect, showMask, clipRRect, 0f, rectMatrixMapper, null, onEnd);
    }

    public void animateToRect(@Nullable Rect startRect, @Nullable Rect endRect,
                              boolean isLandscape, @Nullable RectMatrixMapper rectMatrixMapper) {
        // The isLandscape value is passed as prepareRectAnimation's showAnimation flag, so true
        // adds the mask animation.
        prepareRectAnimation(startRect, null, endRect, isLandscape, 0, 0f, rectMatrixMapper, null);
    }

    public void animateToRectWithAction(@Nullable Rect startRect, @Nullable Rect endRect,
                                        boolean showMask, @Nullable RectMatrixMapper rectMatrixMapper, @NonNull Runnable onEnd) {
        animateRectTransition(startRect, null, endRect, showMask, 0, 0f, rectMatrixMapper, null, onEnd);
    }

    public void animateFromRect(@Nullable Rect rect, @NonNull Runnable onEnd) {
        // A separate copy is needed because animateRectTransition offsets both rectangles in
        // place; one shared instance would be shifted twice.
        Rect to = rect == null ? null : new Rect(rect);
        animateRectTransition(rect, null, to, false, 0, 0f, RectMatrixDefaults.DEFAULT, null, onEnd);
    }

    /**
     * Builds the appear animation and stores it as pendingAction. It runs at once if an image
     * exists and the current matrix is no longer identity; otherwise resetDisplayMatrix runs it
     * once the view size and image are known. Invalid rectangles or a missing mapper fall back to
     * a fade in from alpha 0.
     */
    public void prepareRectAnimation(@Nullable final Rect startRect, @Nullable final int[] maskInsetPixel, @Nullable final Rect endRect,
                                     final boolean showAnimation, final int clipRRect, final float progress, @Nullable final RectMatrixMapper rectMatrixMapper, @Nullable final MotionConfig animConfig) {
        boolean notIsRectValid = startRect == null || startRect.isEmpty() || endRect == null || endRect.isEmpty() || rectMatrixMapper == null;
        if (notIsRectValid) {
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    pendingAction = null;
                    AnimatorSet animSetXY = new AnimatorSet();
                    appearDisappearAnimator = animSetXY;
                    animSetXY.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            appearDisappearAnimator = null;
                            runOnReadyActions();
                        }
                    });
                    // Drives both the callback progress and the view alpha from 0 to 1.
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (callback != null) {
                                callback.onProgress((Float) animation.getAnimatedValue());
                            }
                            TouchBaseImageView.this.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    animSetXY.playTogether(alphaAnimator);
                    animSetXY.setInterpolator(getInterpolator());
                    animSetXY.setDuration(ANIMATION_DURATION);
                    animSetXY.start();
                }
            };
        } else {
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    pendingAction = null;
                    // Converts the screen rectangles to view coordinates using the view's position
                    // at the moment the action runs; the caller's rectangles are changed in place.
                    final int[] loc = new int[2];
                    getLocationOnScreen(loc);
                    startRect.offset(-loc[0], -loc[1]);
                    endRect.offset(-loc[0], -loc[1]);
                    // The mapper gives the matrix that places the image over startRect; the image
                    // moves from there to the current fitted matrix.
                    final Matrix startRect2StartImageMatrix = rectMatrixMapper.map(imageRect, startRect);
                    Animator animator = createPositionAnimator(new Matrix(startRect2StartImageMatrix), new Matrix(currentMatrix), animConfig);
                    // On this path the value only reports progress; the view alpha is left alone.
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (callback != null) {
                                callback.onProgress((Float) animation.getAnimatedValue());
                            }
                        }
                    });
                    if (animConfig != null) {
                        alphaAnimator.setDuration(animConfig.getAlphaDuration());
                        alphaAnimator.setInterpolator(animConfig.getAlphaInterpolator());
                    }

                    List<Animator> animators = new ArrayList<>();
                    {
                        // XY中心点和大小动画
                        Rect start = new Rect(startRect);
                        // Insets are left, top, right, bottom and shrink the start of the reveal;
                        // {0, 10, 0, 10} on a 100-high rectangle starts it at 80 high. Any other
                        // array length throws when the action runs.
                        if (maskInsetPixel != null) {
                            if (maskInsetPixel.length != 4) {
                                throw new IllegalArgumentException("maskInsetPixel length must equal 4");
                            }
                            start.left += maskInsetPixel[0];
                            start.top += maskInsetPixel[1];
                            start.right -= maskInsetPixel[2];
                            start.bottom -= maskInsetPixel[3];
                        }
                        Animator rectAnimator = createRevealAnimator(start, endRect, progress, false);
                        animators.add(rectAnimator);
                    }
                    if (showAnimation) {
                        // The mask starts at startRect shrunk by clipRRect on every side, so 8
                        // turns a 100 by 100 rectangle into 84 by 84.
                        Rect maskStart = new Rect(startRect);
                        maskStart.inset(clipRRect, clipRRect);
                        Animator maskAnimator = createMaskAnimator(startRect2StartImageMatrix, maskStart, false);
                        animators.add(maskAnimator);
                    }
                    // Reveal and mask are grouped so a MotionConfig can give them their own fade
                    // duration and interpolator.
                    AnimatorSet animSetXY = new AnimatorSet();
                    animSetXY.playTogether(animators);
                    if (animConfig != null) {
                        animSetXY.setDuration(animConfig.getFadeDuration());
                        animSetXY.setInterpolator(animConfig.getFadeInterpolator());
                    }
                    // Position, reveal group and progress play together. The 200 ms default is set
                    // only without a MotionConfig, because a duration on the outer set overrides
                    // the duration of every child.
                    appearDisappearAnimator = new AnimatorSet();
                    appearDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            appearDisappearAnimator = null;
                            runOnReadyActions();
                        }
                    });
                    appearDisappearAnimator.playTogether(animator, animSetXY, alphaAnimator);
                    appearDisappearAnimator.setInterpolator(getInterpolator());
                    if (animConfig == null) {
                        appearDisappearAnimator.setDuration(ANIMATION_DURATION);
                    }
                    appearDisappearAnimator.start();
                }
            };
        }
        // Runs now only if the display matrix has already been fitted; otherwise
        // resetDisplayMatrix starts it later.
        if (imageRect != null && !currentMatrix.isIdentity()) {
            pendingAction.run();
        }
    }

    /**
     * Plays the disappear animation, moving the image from its current matrix to the one the
     * mapper gives for startRect. A call made while another appear or disappear animation runs is
     * ignored, and a detached view goes straight to onEnd.
     */
    public void animateRectTransition(@Nullable final Rect startRect, @Nullable final int[] maskInsetPixel, @Nullable final Rect endRect,
                                      final boolean showAnimation, final int clipRRect, final float progress, @Nullable final RectMatrixMapper rectMatrixMapper, @Nullable final MotionConfig animConfig, @NonNull final Runnable onEnd) {
        if (appearDisappearAnimator != null && appearDisappearAnimator.isRunning()) {
            return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            onEnd.run();
            return;
        }
        onBeforeAnimate();
        // Without an image, valid rectangles and a mapper, the else branch plays a plain fade out
        // instead.
        boolean isRectValid = startRect != null && !startRect.isEmpty() && endRect != null && !endRect.isEmpty() && rectMatrixMapper != null;
        if (imageRect != null && isRectValid) {
            // The rectangles are converted from screen to view coordinates in place, as in
            // prepareRectAnimation.
            final int[] loc = new int[2];
            getLocationOnScreen(loc);
            startRect.offset(-loc[0], -loc[1]);
            endRect.offset(-loc[0], -loc[1]);
            final Matrix startRect2EndImageMatrix = rectMatrixMapper.map(imageRect, startRect);
            Animator animator = createPositionAnimator(new Matrix(currentMatrix), new Matrix(startRect2EndImageMatrix), animConfig);

            Animator rectAnimator;
            {
                // XY中心点和大小动画
                Rect start = new Rect(startRect);
                if (maskInsetPixel != null) {
                    if (maskInsetPixel.length != 4) {
                        throw new IllegalArgumentException("maskInsetPixel length must equal 4");
                    }
                    start.left += maskInsetPixel[0];
                    start.top += maskInsetPixel[1];
                    start.right -= maskInsetPixel[2];
                    start.bottom -= maskInsetPixel[3];
                }
                rectAnimator = createRevealAnimator(start, endRect, progress, true);
            }
            Animator maskAnimator = null;
            if (showAnimation) {
                // The mask ends at startRect shrunk by clipRRect on each side.
                Rect maskEnd = new Rect(startRect);
                maskEnd.inset(clipRRect, clipRRect);
                maskAnimator = createMaskAnimator(startRect2EndImageMatrix, maskEnd, true);
            }
            // Set when the displayed image overflows the view on any side. The reveal is then
            // delayed by half the longest of the three durations and given that same length; with
            // 200 ms as the longest, it waits 100 ms and is set to 100 ms.
            boolean mutiAnim = false;
            AnimatorSet animSetXY = new AnimatorSet();
            if (maskAnimator != null) {
                final RectF displayRect = getCurrentDisplayRect();
                if (displayRect.left < 0 || displayRect.top < 0 || displayRect.right > getWidth() || displayRect.bottom > getHeight()) {
                    // 会被裁
                    mutiAnim = true;
                    animSetXY.playTogether(maskAnimator, rectAnimator);
                } else {
                    animSetXY.playTogether(rectAnimator, maskAnimator);
                }
            } else {
                animSetXY.playTogether(rectAnimator);
            }
            if (animConfig != null) {
                animSetXY.setDuration(animConfig.getFadeDuration());
                animSetXY.setInterpolator(animConfig.getFadeInterpolator());
            }
            // A subclass may return null, in which case no fade is added.
            Animator alphaAnimator = getAlphaToFullTransparentAnimator();
            if (animConfig != null && alphaAnimator != null) {
                alphaAnimator.setDuration(animConfig.getAlphaDuration());
                alphaAnimator.setInterpolator(animConfig.getAlphaInterpolator());
            }
            tileManager.startOverlay();
            appearDisappearAnimator = new AnimatorSet();
            if (alphaAnimator != null) {
                appearDisappearAnimator.playTogether(animator, animSetXY, alphaAnimator);
            } else {
                appearDisappearAnimator.playTogether(animator, animSetXY);
            }
            appearDisappearAnimator.setInterpolator(getInterpolator());
            if (animConfig == null) {
                appearDisappearAnimator.setDuration(ANIMATION_DURATION);
            }
            if (mutiAnim) {
                long delay = Math.max(Math.max(animSetXY.getDuration(), maskAnimator.getDuration()), appearDisappearAnimator.getDuration()) / 2;
                rectAnimator.setStartDelay(delay);
                rectAnimator.setDuration(delay);
            }
            // Only this listener runs onEnd on the main path; ready actions are not run when a
            // disappear animation ends.
            appearDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    appearDisappearAnimator = null;
                    onEnd.run();
                }
            });
        } else {
            // The fallback fades the view from opaque to transparent. onEnd hangs on the fade
            // itself, while the set's listener only clears the field.
            ValueAnimator revealAnimator = getDefaultDisappearFallbackAnimator();
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onEnd.run();
                }
            });
            appearDisappearAnimator = new AnimatorSet();
            appearDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    appearDisappearAnimator = null;
                }
            });
            Animator alphaAnimator = getAlphaToFullTransparentAnimator();
            if (alphaAnimator != null) {
                appearDisappearAnimator.playTogether(revealAnimator, alphaAnimator);
            } else {
                appearDisappearAnimator.play(revealAnimator);
            }
            appearDisappearAnimator.setInterpolator(getInterpolator());
            appearDisappearAnimator.setDuration(ANIMATION_DURATION);
        }
        // Both branches leave appearDisappearAnimator set, so it is started here.
        appearDisappearAnimator.start();
    }

    /**
     * Hook called just before a disappear animation is built, and only when the view is attached
     * and no appear or disappear animation is running.
     */
    protected void onBeforeAnimate() {
    }

    @Nullable
    protected abstract Animator getAlphaToOpacityAnimator();

    /**
     * Fade played with disappear animations, or null for none; with a MotionConfig, its duration
     * and interpolator are replaced.
     */
    @Nullable
    protected abstract Animator getAlphaToFullTransparentAnimator();

    /**
     * Return alpha animator for disappear
     *
     * @return alpha animator
     */
    protected ValueAnimator getDefaultDisappearFallbackAnimator() {
        // The view's alpha follows the animated value directly, from 1 down to 0.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TouchBaseImageView.this.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        return alphaAnimator;
    }

    /**
     * Expresses the gaps between the mapped image and the mask rectangle as fractions of the image
     * size, then scales them by the animated value. With the image mapped to 0..400 wide and the
     * mask's left at 40, leftRatio is 0.1. The left bound then goes from 0.1 to 0 when opening and
     * from 0 to 0.1 when closing.
     */
    private Animator createMaskAnimator(@NonNull Matrix updateStartRect2ImageMatrix, Rect updateStartRect, boolean isClosing) {
        RectF imageRectUpdate = new RectF(imageRect);
        updateStartRect2ImageMatrix.mapRect(imageRectUpdate, imageRectUpdate);
        float left = (updateStartRect.left - imageRectUpdate.left);
        float top = (updateStartRect.top - imageRectUpdate.top);
        float right = (imageRectUpdate.right - updateStartRect.right);
        float bottom = (imageRectUpdate.bottom - updateStartRect.bottom);
        float leftRatio = left / imageRectUpdate.width();
        float topRatio = top / imageRectUpdate.height();
        float rightRatio = right / imageRectUpdate.width();
        float bottomRatio = bottom / imageRectUpdate.height();
        ValueAnimator maskAnimator = ValueAnimator.ofFloat(1, 0);
        maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isClosing) {
                    value = 1 - value;
                }
                float newL = value * leftRatio;
                float newT = value * topRatio;
                float newR = value * rightRatio;
                float newB = value * bottomRatio;
                tileManager.applyBounds(newL, newT, newR, newB, true, value);
            }
        });
        return maskAnimator;
    }

    /**
     * Asks the adjuster for a start matrix for the old and new display rectangles, passing copies.
     * It returns null when the adjuster gives nothing or the same matrix, which means no animation
     * is needed.
     */
    private Animator createMatrixAnimator(RectF startRect, RectF endRect, Matrix startMatrix, MatrixAdjuster adjuster) {
        Matrix update = adjuster.adjust(new RectF(startRect), new RectF(endRect), new Matrix(startMatrix));

        if (update == null || update.equals(startMatrix)) {
            return null;
        }

        // update is the first value, so the animation starts at the adjusted matrix and ends on
        // startMatrix, the new default.
        ValueAnimator matrixAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix(update), new Matrix(startMatrix));
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix matrix = (Matrix) animation.getAnimatedValue();
                // setImageMatrix keeps the reference it is given, so a copy keeps currentMatrix
                // separate from the animated value.
                setImageMatrix(new Matrix(matrix));
            }
        });
        return matrixAnimator;
    }

    /**
     * Splits a matrix move into two animators on one TransformState: one interpolates all nine
     * matrix values, the other moves a focus point along a path between the image centers. Each
     * frame the matrix is recentered on that point, so scale comes from the interpolated values
     * and position comes from the path.
     */
    private Animator createPositionAnimator(Matrix startMatrix, Matrix endMatrix,
                                            final MotionConfig config) {
        float[] vs = new float[9];
        startMatrix.getValues(vs);
        float[] ve = new float[9];
        endMatrix.getValues(ve);

        mTransformState = new TransformState(TouchBaseImageView.this, vs);
        PropertyValuesHolder holderScale = PropertyValuesHolder.ofObject(NON_TRANSLATIONS_PROPERTY,
                new FloatArrayEvaluator(new float[9]), new float[][]{vs, ve});
        ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(mTransformState, holderScale);
        if (config != null) {
            animatorScale.setDuration(config.getSizeDuration());
            animatorScale.setInterpolator(config.getSizeInterpolator());
        }

        PathCreator provider = config != null ? config.getPathProvider() : null;
        if (provider == null) {
            provider = MotionConfig.LINEAR_PATH_PROVIDER;
        }
        // Both centers come from the unmapped image rectangle under each matrix, so the path runs
        // from the image center at the start to the image center at the end.
        final RectF originBaseDisplayRect = new RectF(getBaseOriginDisplayRect());
        RectF src = new RectF();
        RectF dest = new RectF();
        startMatrix.mapRect(src, originBaseDisplayRect);
        endMatrix.mapRect(dest, originBaseDisplayRect);
        Path path = provider.createPath(src.centerX(), src.centerY(), dest.centerX(), dest.centerY());
        PropertyValuesHolder holderPath = PathPropertyValuesHolder.ofPath(TRANSLATIONS_PROPERTY, path);
        ObjectAnimator animatorPath = ObjectAnimator.ofPropertyValuesHolder(mTransformState, holderPath);
        if (config != null) {
            animatorPath.setDuration(config.getPositionDuration());
            animatorPath.setInterpolator(config.getPositionInterpolator());
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorScale, animatorPath);
        // Drops the shared state once both animators of the pair have finished.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTransformState = null;
            }
        });
        return set;
    }

    /**
     * This TransformState stores everything the animation system
     * need to set position data for the view, plus it includes a method to
     * apply that data to the associated view object.
     */
    static class TransformState {
        private final TouchBaseImageView owner;
        /**
         * Unmapped image rectangle captured at creation; its mapped center is what gets moved onto
         * the focus.
         */
        private final RectF baseRect;
        /**
         * A private copy, so later frames never change the caller's array.
         */
        private final float[] matrixValues;
        private final Matrix matrix = new Matrix();
        private final RectF mapRect = new RectF();
        private float focusX;
        private float focusY;

        TransformState(TouchBaseImageView owner, float[] vs) {
            this.owner = owner;
            baseRect = new RectF(this.owner.getBaseOriginDisplayRect());
            matrixValues = vs.clone();
            applyToTargetImageView();
        }

        /**
         * For example, if the values map the base rectangle to a center of (300, 500) and the
         * focus is (320, 480), the matrix is translated by (20, -20).
         */
        private void applyToTargetImageView() {
            // 设置变换
            matrix.setValues(matrixValues);

            // 平移，使得中心点在线段上移动
            matrix.mapRect(mapRect, baseRect);
            float dx = focusX - mapRect.centerX();
            float dy = focusY - mapRect.centerY();
            matrix.postTranslate(dx, dy);

            // A copy is handed over because this matrix instance is reused on every frame.
            owner.setImageMatrix(new Matrix(matrix));
        }

        /**
         * Returns the target view's matrix value of this object.
         *
         * @return The target view's matrix value of this object.
         */
        Matrix getMatrix() {
            return matrix;
        }

        /**
         * Set the focus point of the view, the center of the
         * transformed image is moved onto this point.
         *
         * @param focus View focus point.
         */
        void setFocus(PointF focus) {
            focusX = focus.x;
            focusY = focus.y;
            applyToTargetImageView();
        }

        /**
         * Copies vs.length values; the animator passes nine, matching the size of matrixValues.
         */
        void setMatrixValues(float[] vs) {
            System.arraycopy(vs, 0, matrixValues, 0, vs.length);
            applyToTargetImageView();
        }
    }

    protected float getMinScaleValue() {
        return minScale;
    }

    protected float getMaxScaleValue() {
        return maxScale;
    }

    /**
     * Divides minScale by the thumbnail factor, the reverse of the conversion in
     * computeScaleLimits; minScale 0.5 with factor 4 gives 0.125. Returns -1 when there are no
     * thumbnails.
     */
    public float getCurrentMinScaleValue() {
        final float maxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (maxPreviewRectToDrawableScaleValue < 0) {
            return -1;
        }
        return minScale / maxPreviewRectToDrawableScaleValue;
    }

    public float getCurrentMaxScaleValue() {
        final float maxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (maxPreviewRectToDrawableScaleValue < 0) {
            return -1;
        }
        return maxScale / maxPreviewRectToDrawableScaleValue;
    }

    public void addDrawable(@Nullable Drawable thumbnail) {
        addDrawableAligned(thumbnail, DrawableAlignment.NONE);
    }

    /**
     * Null drawables are ignored before the thread check. An image rectangle must exist because
     * the holder is sized from it, and the scale limits are recomputed to take the new thumbnail's
     * scale into account.
     */
    public void addDrawableAligned(@Nullable Drawable thumbnail, @NonNull DrawableAlignment drawableAlignment) {
        if (thumbnail == null) {
            return;
        }
        if (imageRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }
        checkMainThread();
        final ThumbnailHolder drawableHolder = new ThumbnailHolder(thumbnail, this, imageRect, drawableAlignment);
        tileManager.addThumbnail(drawableHolder);
        updateConfiguration();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Runs on the main thread through post. The comparison is by reference: a rectangle set after
     * the decode began is a different object, even if equal, so stale tiles are dropped.
     */
    private void addDecodedTiles(@NonNull RectF rectF, @NonNull final List<DecodedTile> layers, int degrees) {
        if (imageRect != rectF) {
            // has set new one, ignore it
            return;
        }
        // The overlay gets the shared executor and whatever preferred bitmap config is in force
        // when the tiles arrive.
        OverlayHolder drawableHolder = new OverlayHolder(new DrawableState(layers, degrees, preferredBitmapConfig, DECODE_EXECUTOR), this, imageRect);
        tileManager.setOverlay(drawableHolder);
        updateConfiguration();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Runs at once when idle; otherwise the action waits in the queue until an ending animation
     * runs it. isIdle throws if an animator field is stale.
     */
    public void runWhenReady(@NonNull Runnable runnable) {
        if (isIdle()) {
            runnable.run();
        } else {
            onReadyActions.add(runnable);
        }
    }

    /**
     * Print a message in LogCat when debug is enabled.
     */
    public void debugLog(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public boolean isUseInBitmap() {
        return tileManager.isClipEnabled();
    }

    /**
     * Removes the given drawable from the layer stack, then recomputes the limits and redraws.
     */
    public void refreshDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return;
        }
        checkMainThread();
        tileManager.removeThumbnail(drawable);
        updateConfiguration();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public boolean isUseLruCache() {
        return tileManager.isOutlineEnabled();
    }

    public boolean isUsePrefetch() {
        return tileManager.isElevationEnabled();
    }

    public float getImageAspectRatio() {
        if (imageRect == null) {
            return -1;
        }
        return imageRect.width() / imageRect.height();
    }

    @NonNull
    public List<Drawable> getImageDrawables() {
        checkMainThread();
        return tileManager.getDrawables();
    }

    public void refreshDrawables() {
        checkMainThread();
        // The list is copied first, so the loop does not walk the stack's list while each call
        // changes its contents.
        List<Drawable> imageDrawables = new ArrayList<>(getImageDrawables());
        for (Drawable imageDrawable : imageDrawables) {
            refreshDrawable(imageDrawable);
        }
    }

    /**
     * End the running animations of the view.
     */
    protected void cancelAnimations() {
        // end() jumps each animator to its final values and fires its end listeners, which may run
        // ready actions before the fields are cleared here.
        if (appearDisappearAnimator != null) {
            appearDisappearAnimator.end();
            appearDisappearAnimator = null;
        }
        if (imageRatioAnimator != null) {
            imageRatioAnimator.end();
            imageRatioAnimator = null;
        }
    }

    /**
     * Reset all the states of this view.
     */
    public void resetView() {
        // After reset, clears queued ready actions and any pending appear animation and restores
        // the default interpolator and configuration. Suggested scales, placement, debug, visible
        // area, callback and decoder settings are kept.
        checkMainThread();
        reset();
        onReadyActions.clear();
        pendingAction = null;
        interpolator = new FastOutSlowInInterpolator();
        configuration = new DefaultConfiguration();
        multiThreadDecodeEnabled = false;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public boolean isIdle() {
        // Every end listener is expected to clear its field, so a stopped animator still held here
        // throws instead of reporting busy.
        if (appearDisappearAnimator != null && !appearDisappearAnimator.isRunning()) {
            throw new IllegalStateException("mAppearOrDisAppearAnimator is not null but not running");
        }
        if (imageRatioAnimator != null && !imageRatioAnimator.isRunning()) {
            throw new IllegalStateException("mImageRatioSwitchAnimator is not null but not running");
        }
        return appearDisappearAnimator == null && imageRatioAnimator == null;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Redraws this view for any drawable held by the layer stack; other drawables go to the
        // superclass.
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the decoded overlay on detach; thumbnails and the image rectangle stay.
        tileManager.clearOverlay();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image with the default matrix, which drops any zoom or pan.
        resetDisplayMatrix();
        updateConfiguration();
    }

    /**
     * The interpolator is used to make some transition smoother, default value
     * is {@link FastOutSlowInInterpolator}
     */
    @NonNull
    public TimeInterpolator getInterpolator() {
        return interpolator;
    }


    @NonNull
    public MatrixTransform getConfiguration() {
        return configuration;
    }

    /**
     * Set animation interpolator
     */
    public void setInterpolator(@NonNull TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Set whether use multi thread to decode.
     */
    public void setMultiThreadDecodeEnabled(boolean multiThreadDecodeEnabled) {
        this.multiThreadDecodeEnabled = multiThreadDecodeEnabled;
    }

    /**
     * Return the suggested max scale factor that user can zoom.
     *
     * @return Suggested max scale factor, -1 if not set.
     */
    public float getSuggestMaxScaleValue() {
        return suggestMaxScale;
    }

    /**
     * Return the suggested min scale factor that user can zoom.
     *
     * @return Suggested min scale factor, -1 if not set.
     */
    public float getSuggestMinScaleValue() {
        return suggestMinScale;
    }

    /**
     * Set the suggested scale factor that user can zoom.
     * However, the final limit scale factor may be different with this
     * value, because it's also affected by configuration's max/min scale
     * matrix.
     *
     * @param maxScale Suggested scale limit of the max scale.
     */
    public void setSuggestMaxScaleValue(float maxScale) {
        // The check compares against the current suggested minimum; while it is unset at -1, any
        // maximum passes.
        this.suggestMaxScale = maxScale;
        if (suggestMinScale > maxScale) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    /**
     * Set the suggested scale factor that user can zoom.
     * However, the final limit scale factor may be different with this
     * value, because it's also affected by configuration's max/min scale
     * matrix.
     *
     * @param minScale Suggested scale limit of the min scale.
     */
    public void setSuggestMinScaleValue(float minScale) {
        // While the maximum is unset at -1, any positive minimum throws, so set the maximum first.
        this.suggestMinScale = minScale;
        if (suggestMinScale > suggestMaxScale) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    protected Matrix getBaseRectMatrix() {
        return new Matrix(baseMatrix);
    }

    public Matrix getCurrentDisplayMatrix() {
        return new Matrix(currentMatrix);
    }

    public void setImageMatrix(Matrix matrix) {

        // Keeps the given instance without copying; callers in this class pass fresh copies.
        currentMatrix = matrix;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    protected RectF getBaseOriginDisplayRect() {
        // Returns a copy, or null before any size is set.
        return imageRect != null ? new RectF(imageRect) : null;
    }

    protected RectF getBaseDisplayRect() {
        RectF r = new RectF(getBaseOriginDisplayRect());
        getBaseRectMatrix().mapRect(r);
        return r;
    }

    public RectF getCurrentDisplayRect() {
        RectF r = new RectF(getBaseOriginDisplayRect());
        getCurrentDisplayMatrix().mapRect(r);
        return r;
    }

    protected RectF getDefaultDisplayRect() {
        // Where the image would sit under the configuration's default matrix for the current
        // placement, regardless of the current zoom.
        final RectF r = new RectF(getBaseOriginDisplayRect());
        final Matrix defaultMatrix = new Matrix(configuration.getDefaultMatrix(getImageRotateDegrees()));
        defaultMatrix.mapRect(r);
        return r;
    }

    protected Matrix getMiniMatrix() {
        return configuration.getMinScaleMatrix(getImageRotateDegrees());
    }

    protected RectF getMiniBaseDisplayRect() {
        RectF r = new RectF(getBaseOriginDisplayRect());
        getMiniMatrix().mapRect(r);
        return r;
    }

    @NonNull
    public Bitmap.Config getPreferredBitmapConfig() {
        return preferredBitmapConfig;
    }

    protected RectF getViewRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Debug mode also makes the layer stack draw its background.
        tileManager.setDrawBackground(this.debug);
    }

    /**
     * The current rotation of the image.
     */
    @NonNull
    public Placement getImageRotateDegrees() {
        return rotateDegrees;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setUseInBitmap(boolean useInBitmap) {
        // Below API 16 the call is ignored.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        this.tileManager.setClipEnabled(useInBitmap);
    }

    public void setUseLruCache(boolean useLruCache) {
        this.tileManager.setOutlineEnabled(useLruCache);
    }

    public void setUsePrefetch(boolean usePrefetch) {
        this.tileManager.setElevationEnabled(usePrefetch);
    }

    /**
     * Set the visible area of the view that is passed on when drawing the
     * image layers, null to clear it.
     */
    public void setViewVisibleRect(@Nullable RectF visibleExtendRect) {
        checkMainThread();
        if (visibleExtendRect != null) {
            // An unchanged area skips the redraw. A copy is stored so later edits to the caller's
            // rectangle have no effect.
            if (visibleExtendRect.equals(this.viewVisibleRect)) {
                return;
            }
            this.viewVisibleRect = new RectF(visibleExtendRect);
        } else {
            if (this.viewVisibleRect == null) {
                return;
            }
            this.viewVisibleRect = null;
        }

        invalidate();
    }

    /**
     * Get a copy of the visible area set by {@link #setViewVisibleRect(RectF)}.
     *
     * @return the visible area, or null if none is set
     */
    @Nullable
    public RectF getViewVisibleRect() {
        return (viewVisibleRect == null) ? null : new RectF(viewVisibleRect);
    }

    public void setImageAspectRatio(float ratio) {
        checkMainThread();
        // Same result as setImageSize with a width of 2000 times the ratio and a height of 2000.
        setImageRect(new RectF(0, 0, DEFAULT_SIZE * ratio, DEFAULT_SIZE));
    }

    public void setImageFile(@NonNull Uri imageUri) {
        // Each openStream call opens a new stream from the content resolver. A missing source
        // gives null, and the decode task then does nothing but release.
        final ImageSource imageSource = new ImageSource() {

            @Override
            public InputStream openStream() {
                InputStream inputStream;
                try {
                    inputStream = getContext().getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace(); // can not continue if it throw exception here
                    inputStream = null;
                }
                return inputStream;
            }

            @Override
            public void release() {
                // no action here
            }
        };
        setImageFileInternal(imageSource);
    }

    public void setImageFile(@NonNull String imgPath) {
        setImageFile(new File(imgPath));
    }

    public void setImageFile(@NonNull final File imageFile) {
        // Opens a new FileInputStream per call; a missing file yields null, which the decode task
        // treats as nothing to show.
        final ImageSource imageSource = new ImageSource() {

            @Override
            public InputStream openStream() {
                InputStream inputStream;
                try {
                    inputStream = new FileInputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace(); // can not continue if it throw exception here
                    inputStream = null;
                }
                return inputStream;
            }

            @Override
            public void release() {
                // no action here
            }
        };
        setImageFileInternal(imageSource);
    }

    public void setImageFile(@NonNull FileDescriptor fileDescriptor) {
        final ImageSource imageSource = new ImageSource() {

            @Override
            public InputStream openStream() {
                FileInputStream inputStream = new FileInputStream(fileDescriptor);
                try {
                    // The streams share the descriptor's offset, so each one starts again at the
                    // beginning of the file.
                    inputStream.getChannel().position(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return inputStream;
            }

            @Override
            public void release() {
                // no action here
            }
        };
        setImageFileInternal(imageSource);
    }

    public void setImageFile(@NonNull ImageSource imageSource) {
        setImageFileInternal(imageSource);
    }

    public void setImageRotateDegrees(@NonNull final Placement degrees) {
        checkMainThread();
        if (rotateDegrees == degrees) {
            return;
        }
        rotateDegrees = degrees;
        // Without a view size or an image, only the new placement is stored; it takes effect at
        // the next fit.
        if (getWidth() > 0 && getHeight() > 0 && imageRect != null && configuration != null) {
            // stop all animation
            cancelAnimations();

            // get visible center
            final float[] visibleCenter;
            // An identity current matrix counts as having no view state, so nothing is recentered.
            if (currentMatrix.isIdentity()) {
                visibleCenter = null;
            } else {
                final RectF r = getCurrentDisplayRect();
                // The center of the visible part of the image is mapped back to image coordinates
                // with the inverse matrix. After refitting for the new placement, that image point
                // is mapped forward and moved to the view center.
                if (r.intersect(getViewRect())) {
                    visibleCenter = new float[]{r.centerX(), r.centerY()};
                } else {
                    visibleCenter = null;
                }
                if (visibleCenter != null) {
                    final Matrix matrix = new Matrix();
                    currentMatrix.invert(matrix);
                    matrix.mapPoints(visibleCenter);
                }
            }

            resetDisplayMatrix();
            updateConfiguration();

            // move the previously visible center back to the middle of the view
            if (visibleCenter != null) {
                final RectF viewRect = getViewRect();
                currentMatrix.mapPoints(visibleCenter);
                currentMatrix.postTranslate(viewRect.centerX() - visibleCenter[0], viewRect.centerY() - visibleCenter[1]);

                // Each axis is then corrected: an image smaller than the view is centered,
                // otherwise a gap at one edge is closed. With a 1000-wide view and the image
                // spanning 100..1900, it moves left by 100.
                final RectF r = getCurrentDisplayRect();

                // Left
                if (r.width() <= viewRect.width()) {
                    currentMatrix.postTranslate(viewRect.centerX() - r.centerX(), 0);
                } else if (r.left > 0) {
                    currentMatrix.postTranslate(-r.left, 0);
                } else if (r.right < viewRect.right) {
                    currentMatrix.postTranslate(viewRect.right - r.right, 0);
                }

                // Top
                if (r.height() <= viewRect.height()) {
                    currentMatrix.postTranslate(0, viewRect.centerY() - r.centerY());
                } else if (r.top > 0) {
                    currentMatrix.postTranslate(0, -r.top);
                } else if (r.bottom < viewRect.bottom) {
                    currentMatrix.postTranslate(0, viewRect.bottom - r.bottom);
                }
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setConfiguration(@NonNull MatrixTransform configuration) {
        // A runtime check, since the annotation alone does not stop a null argument.
        if (configuration == null) {
            throw new NullPointerException("setConfiguration can't be null");
        }
        checkMainThread();
        // Only the same instance is a no-op; an equal but distinct configuration still triggers a
        // refit.
        if (this.configuration == configuration) {
            return;
        }
        this.configuration = configuration;
        resetDisplayMatrix();
        updateConfiguration();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setCallback(@Nullable Expandable callback) {
        this.callback = callback;
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        if (super.verifyDrawable(who)) {
            return true;
        }
        return tileManager.containsDrawable(who);
    }

    public void setPictureRegionDecoderFactory(@NonNull RegionDecoderFactory factory) {
        this.pictureRegionDecoderFactory = factory;
    }

    public void setPreferredBitmapConfig(@NonNull Bitmap.Config preferredBitmapConfig) {
        this.preferredBitmapConfig = preferredBitmapConfig;
    }

    public void setPlaceHolderBackgroundColor(int color) {
        // An image rectangle must exist because the placeholder color fills it as the main
        // drawable.
        if (imageRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }
        checkMainThread();
        ColorPlaceHolder placeHolder = new ColorPlaceHolder(color, imageRect);
        tileManager.setMainDrawable(new DrawableHolder<>(placeHolder));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Captures the current image rectangle, then on the pool reads EXIF orientation from one
     * stream and opens one or two more streams for region decoders. The source must therefore give
     * a fresh readable stream for each openStream call. Set the image size before this call,
     * because the captured rectangle decides whether the results are kept.
     */
    private void setImageFileInternal(@NonNull ImageSource imageSource) {
        final RectF rect = imageRect;
        DECODE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                InputStream exifStream = imageSource.openStream();
                if (exifStream != null) {
                    int degrees;
                    try {
                        final ExifInterface exif = new ExifInterface(exifStream);
                        // Orientation values other than the three plain rotations, mirrored ones
                        // included, count as 0 degrees.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degrees = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degrees = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degrees = 270;
                                break;
                            default:
                                degrees = 0;
                        }
                    } catch (IOException e) {
                        degrees = 0;
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        degrees = 0;
                        e.printStackTrace();
                    } finally {
                        try {
                            exifStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    final List<DecodedTile> decodedTiles = new ArrayList<>();
                    // The flag is read on the pool thread when the decode runs, not when the
                    // source was set.
                    final int decoderCount = multiThreadDecodeEnabled ? MULTI_THREAD_COUNT : 1;
                    // nothing is shown if any of the streams can not be opened
                    boolean allStreamsOpened = true;
                    // A decoder that throws IOException is skipped, so fewer tiles than decoders
                    // may arrive. A null stream stops the loop, and then nothing is shown.
                    for (int i = 0; i < decoderCount; i++) {
                        InputStream inputStream = imageSource.openStream();
                        if (inputStream != null) {
                            try {
                                decodedTiles.add(pictureRegionDecoderFactory.decode(inputStream));
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            allStreamsOpened = false;
                            break;
                        }
                    }

                    // Only the first decoder's size is checked. The tiles go to the main thread,
                    // where addDecodedTiles may still drop them.
                    if (allStreamsOpened && decodedTiles.size() > 0 && decodedTiles.get(0).getWidth() > 0 && decodedTiles.get(0).getHeight() > 0) {
                        final int rotation = degrees;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                addDecodedTiles(rect, decodedTiles, rotation);
                            }
                        });
                    }
                }
                // release runs after every stream has been closed, whether or not the first stream
                // opened.
                imageSource.release();
            }
        });
    }

    private void checkMainThread() {
        // Compares loopers, so a call from any thread other than the main one throws
        // AndroidRuntimeException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("TouchTileImageView method can only be call on main thread");
        }
    }
}
