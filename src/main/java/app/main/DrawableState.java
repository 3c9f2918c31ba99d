package app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * The decoded image, turned by its EXIF degrees: the whole image at a coarse sample size, and over
 * it the tiles of the visible part at the sample size that the current scale needs, decoded on the
 * executor as {@link #update} finds them missing.
 * <p>
 * The view's decode options reach it as the layer stack's flags: clip is "use inBitmap" (full
 * tiles decode into the bitmaps of tiles let go), outline is "use the LRU cache" (tiles that leave
 * the screen are kept, up to {@link #CACHED_TILES}), elevation is "prefetch" (a ring of one tile
 * around the visible part is decoded too).
 */
class DrawableState extends Drawable {
    private static final int TILE_SIZE = 512;
    private static final int BASE_SIZE = 1024;
    private static final int CACHED_TILES = 16;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static class Tile {
        final Rect region;
        final int sample;
        volatile Bitmap bitmap;
        volatile boolean dropped;

        Tile(Rect region, int sample) {
            this.region = region;
            this.sample = sample;
        }
    }

    private final List<DecodedTile> decoders;
    private final Bitmap.Config config;
    private final ExecutorService executor;
    private final int width;
    private final int height;
    private final int turnedWidth;
    private final int turnedHeight;
    /** From the image's own pixels to this drawable's, which are turned by the EXIF degrees. */
    private final Matrix fromSource = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Map<String, Tile> tiles = new LinkedHashMap<>(16, 0.75f, true);
    private final List<Bitmap> reusable = new ArrayList<>();
    private volatile Bitmap base;
    private int baseSample = 1;
    private int sample = 1;
    private int nextDecoder;
    private boolean started;
    private volatile boolean released;
    private boolean drawBackground;
    private boolean clipEnabled;
    private boolean outlineEnabled;
    private boolean elevationEnabled;

    DrawableState(List<DecodedTile> decoders, int degrees, Bitmap.Config config, ExecutorService executor) {
        this.decoders = decoders;
        this.config = config;
        this.executor = executor;
        this.width = decoders.get(0).getWidth();
        this.height = decoders.get(0).getHeight();
        fromSource.setRotate(degrees);
        RectF turned = new RectF(0, 0, width, height);
        fromSource.mapRect(turned);
        fromSource.postTranslate(-turned.left, -turned.top);
        turnedWidth = Math.round(turned.width());
        turnedHeight = Math.round(turned.height());
        while (Math.max(width, height) / baseSample > BASE_SIZE) {
            baseSample *= 2;
        }
        backgroundPaint.setColor(Color.argb(64, 255, 0, 255));
    }

    /** Starts decoding the whole image, once. */
    void start() {
        if (started || released) {
            return;
        }
        started = true;
        executor.execute(() -> {
            Bitmap bitmap = decoders.get(0).decode(new Rect(0, 0, width, height), options(baseSample, null));
            if (released) {
                recycle(bitmap);
                return;
            }
            base = bitmap;
            MAIN.post(this::invalidateSelf);
        });
    }

    /**
     * Decodes the tiles that the view shows through these matrices (this drawable's pixels to the
     * image rect, the image rect to the view) and lets go of the others.
     */
    void update(Matrix overlayMatrix, Matrix cachedMatrix, RectF viewRect, RectF visibleRect) {
        if (released) {
            return;
        }
        start();
        Matrix sourceToView = new Matrix(fromSource);
        sourceToView.postConcat(overlayMatrix);
        sourceToView.postConcat(cachedMatrix);
        // The largest power of two not above the image pixels per view pixel: scale 0.3 gives 2.
        float pixelsPerViewPixel = 1 / MathUtils.getScale(sourceToView);
        sample = 1;
        while (sample * 2 <= pixelsPerViewPixel) {
            sample *= 2;
        }
        Set<String> wanted = new HashSet<>();
        Matrix viewToSource = new Matrix();
        if (sample < baseSample && sourceToView.invert(viewToSource)) {
            RectF area = new RectF(visibleRect != null ? visibleRect : viewRect);
            viewToSource.mapRect(area);
            int span = TILE_SIZE * sample;
            if (elevationEnabled) {
                area.inset(-span, -span);
            }
            Rect visible = new Rect();
            area.roundOut(visible);
            if (visible.intersect(0, 0, width, height)) {
                for (int top = visible.top / span * span; top < visible.bottom; top += span) {
                    for (int left = visible.left / span * span; left < visible.right; left += span) {
                        String key = sample + ":" + left + ":" + top;
                        wanted.add(key);
                        if (tiles.get(key) == null) {
                            Tile tile = new Tile(new Rect(left, top, Math.min(left + span, width), Math.min(top + span, height)), sample);
                            tiles.put(key, tile);
                            decode(tile);
                        }
                    }
                }
            }
        }
        int kept = 0;
        List<String> keys = new ArrayList<>(tiles.keySet());
        // Newest last, so the LRU cache keeps the ones used most recently.
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (!wanted.contains(keys.get(i)) && (!outlineEnabled || ++kept > CACHED_TILES)) {
                drop(tiles.remove(keys.get(i)));
            }
        }
    }

    private void decode(Tile tile) {
        DecodedTile decoder = decoders.get(nextDecoder++ % decoders.size());
        executor.execute(() -> {
            if (tile.dropped || released) {
                return;
            }
            boolean full = tile.region.width() == TILE_SIZE * tile.sample && tile.region.height() == TILE_SIZE * tile.sample;
            Bitmap bitmap = decoder.decode(tile.region, options(tile.sample, full ? takeReusable() : null));
            if (tile.dropped || released) {
                recycle(bitmap);
                return;
            }
            tile.bitmap = bitmap;
            MAIN.post(this::invalidateSelf);
        });
    }

    private BitmapFactory.Options options(int sampleSize, Bitmap inBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        options.inBitmap = inBitmap;
        return options;
    }

    private Bitmap takeReusable() {
        synchronized (reusable) {
            return reusable.isEmpty() ? null : reusable.remove(reusable.size() - 1);
        }
    }

    private void drop(Tile tile) {
        tile.dropped = true;
        Bitmap bitmap = tile.bitmap;
        tile.bitmap = null;
        if (bitmap == null) {
            return;
        }
        if (clipEnabled && bitmap.isMutable() && bitmap.getWidth() == TILE_SIZE && bitmap.getHeight() == TILE_SIZE) {
            synchronized (reusable) {
                reusable.add(bitmap);
            }
        } else {
            bitmap.recycle();
        }
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /** Stops decoding and frees the bitmaps and decoders. */
    void release() {
        released = true;
        for (Tile tile : tiles.values()) {
            tile.dropped = true;
            recycle(tile.bitmap);
        }
        tiles.clear();
        synchronized (reusable) {
            for (Bitmap bitmap : reusable) {
                bitmap.recycle();
            }
            reusable.clear();
        }
        recycle(base);
        base = null;
        for (DecodedTile decoder : decoders) {
            decoder.recycle();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.concat(fromSource);
        if (drawBackground) {
            canvas.drawRect(0, 0, width, height, backgroundPaint);
        }
        Bitmap bitmap = base;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
        }
        for (Tile tile : tiles.values()) {
            Bitmap tileBitmap = tile.bitmap;
            if (tile.sample == sample && tileBitmap != null) {
                // A reused bitmap may be larger than the tile; only the tile's part is drawn.
                Rect part = new Rect(0, 0, tile.region.width() / tile.sample, tile.region.height() / tile.sample);
                canvas.drawBitmap(tileBitmap, part, tile.region, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return turnedWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return turnedHeight;
    }

    void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidateSelf();
    }

    void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    void setOutlineEnabled(boolean outlineEnabled) {
        this.outlineEnabled = outlineEnabled;
    }

    void setElevationEnabled(boolean elevationEnabled) {
        this.elevationEnabled = elevationEnabled;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
