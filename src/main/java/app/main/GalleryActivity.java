package app.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.unity.optional.im.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The full-screen gallery of a web page's images (see {@link GalleryOpener}): one page a picture,
 * opened at the chosen one. Each page downloads its image, is sized to it (turned by its EXIF
 * orientation) and decodes it. The chosen page grows out of the content rect of the screen that
 * opened the gallery while the black background fades in, and goes back into it on Back.
 */
public class GalleryActivity extends Activity {
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_FROM = "from";

    private final GalleryBoundsProvider boundsProvider = new GalleryBoundsProvider();
    private GalleryPager pager;
    private Rect from;
    private boolean entered;
    /** The black background fades in with the chosen page's entry. */
    private final Expandable background = new Expandable() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
            pager.getBackground().setAlpha(Math.round(255 * progress));
        }

        @Override
        public void onEnd() {
        }

        @Override
        public boolean isActive() {
            return !isFinishing();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Uri> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        from = getIntent().getParcelableExtra(EXTRA_FROM);
        pager = new GalleryPager(this);
        pager.setBackgroundColor(Color.BLACK);
        // Black once the chosen page enters (or a page fails to load).
        pager.getBackground().setAlpha(0);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GalleryImageView page = new GalleryImageView(GalleryActivity.this);
                container.addView(page);
                load(page, images.get(position));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    private void load(GalleryImageView page, Uri uri) {
        AppExecutors.getInstance().networkIO().execute(() -> {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtils.copy(in, out);
                byte[] bytes = out.toByteArray();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IllegalArgumentException("not an image");
                }
                int orientation = new ExifInterface(new ByteArrayInputStream(bytes))
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                boolean turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
                AppExecutors.getInstance().mainThread().execute(() -> show(page, bytes,
                        turned ? bounds.outHeight : bounds.outWidth, turned ? bounds.outWidth : bounds.outHeight));
            } catch (Exception e) {
                WebViewService.logUtil.warn("gallery", "can't show " + uri + ": " + e);
                AppExecutors.getInstance().mainThread().execute(() -> background.onProgress(1));
            }
        });
    }

    private void show(GalleryImageView page, byte[] bytes, int width, int height) {
        if (!page.isAttachedToWindow()) {
            // The page's decoder hands the image back through View.post, which a worker thread may
            // only call on an attached view.
            page.post(() -> show(page, bytes, width, height));
            return;
        }
        if (!entered && page == pager.getPage(pager.getCurrentItem())) {
            entered = true;
            page.setCallback(background);
            page.prepareRectAnimation(from == null ? null : new Rect(from), boundsProvider.getOffset(page),
                    boundsProvider.getScreenBounds(page), boundsProvider.isInteractive(page), 0,
                    boundsProvider.getScaleRatio(page), RectMatrixDefaults.DEFAULT, null);
        }
        page.setImageSize(width, height);
        page.setImageFile(new ImageSource() {
            @Override
            public InputStream openStream() {
                return new ByteArrayInputStream(bytes);
            }

            @Override
            public void release() {
            }
        });
    }

    /** The page goes back into the rect it came from, then the gallery closes. */
    @Override
    public void onBackPressed() {
        GalleryImageView page = (GalleryImageView) pager.getPage(pager.getCurrentItem());
        if (page == null) {
            finish();
            return;
        }
        page.animateToRectWithAction(from == null ? null : new Rect(from), boundsProvider.getScreenBounds(page), false,
                RectMatrixDefaults.DEFAULT, this::finish);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
