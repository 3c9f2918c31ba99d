/*
 * Drives a web page's gallery call through the whole SDK path, then checks what the user would
 * see. A test builds the bridge URL and hands it to the web view client of the SDK's browser
 * screen. It reads the answer back from the last script the web view evaluated. For a call that
 * opens a gallery, it starts the activity from the intent the screen launched, waits for the
 * page's image to settle and decode, and samples pixels of the drawn screen. The page field ties
 * these steps together, so call must run before openedGallery.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import testsupport.StartedSdkTest;

/**
 * A web page's "gallery" call, sent the way the SDK's web view sends it, on images that the game
 * server serves (left half red, right half blue).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryBridgeTest extends StartedSdkTest {
    /**
     * The w, h and orientation query values set the served image's size and turn, and the expected
     * rectangles below depend on them.
     */
    private static final String IMAGES = "http://127.0.0.1:18080/gsdk/web/image/";

    /**
     * Set by call and read by openedGallery and the last test, which look up the intents this
     * screen started.
     */
    private WebViewActivity page;

    /**
     * The params JSON is URL-encoded into a single query value, so its braces and quotes, and the
     * image URLs' own "?" and "&", don't split the bridge URL's query.
     */
    private static String bridgeUrl(JSONObject params) {
        return "gsdkbridge://call?method=gallery&callback_id=7&params=" + Uri.encode(params.toString());
    }

    /** The result that the page gets back, from the script run in it. */
    private static JSONObject result(WebView webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Keeps the text after the first ", " and drops the final character. This works only while
        // the answer JSON is the script's last argument, followed by one closing character.
        return new JSONObject(script.substring(script.indexOf(", ") + 2, script.length() - 1));
    }

    /** Sends the call from a page in the SDK's browser screen. */
    private JSONObject call(JSONObject params) throws Exception {
        awaitInit();
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        WebView webView = page.findViewById(R.id.gsdk_webview_web_view);
        // True means the bridge took the URL instead of the web view loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, bridgeUrl(params)));
        return result(webView);
    }

    /** The gallery that the call started, and its current page once drawn with its image at rest. */
    private Bitmap openedGallery(int index, RectF expectedRect) throws Exception {
        // Builds the gallery from the intent the page's screen started. Robolectric hands out each
        // started intent once.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        GalleryPager pager = (GalleryPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(index, pager.getCurrentItem());
        GalleryImageView shown = (GalleryImageView) pager.getPage(index);
        // Waits until the view has its base rectangle and is at rest, so the rectangle read next
        // is the fitted one and not a frame of a settling animation.
        idleUntil(() -> shown.getBaseOriginDisplayRect() != null && shown.isIdle());
        RectF rect = shown.getCurrentDisplayRect();
        assertTrue(rect.toShortString(), Math.abs(rect.left - expectedRect.left) < 0.01f && Math.abs(rect.top - expectedRect.top) < 0.01f
                && Math.abs(rect.right - expectedRect.right) < 0.01f && Math.abs(rect.bottom - expectedRect.bottom) < 0.01f);
        // The first draw starts the decode; the image shows in a later one.
        View screen = gallery.getWindow().getDecorView();
        // A screen-sized ARGB bitmap that the loop below redraws until the decoded image appears.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        idleUntil(() -> {
            screen.draw(new Canvas(bitmap));
            // The screen's center lies inside every expected rectangle in these tests, so black
            // there means the image isn't drawn yet.
            return bitmap.getPixel(screen.getWidth() / 2, screen.getHeight() / 2) != Color.BLACK;
        });
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        // Lets each channel differ by up to 15, so small shifts from JPEG decoding don't fail a
        // color check.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void theGalleryOpensAtTheChosenImageFitted() throws Exception {
        JSONObject result = call(new JSONObject().put("index", 1)
                .put("images", new JSONArray().put(IMAGES + "a.jpg?w=300&h=200").put(IMAGES + "b.jpg?w=160&h=200")));
        assertEquals(1, result.getJSONObject("data").getInt("code"));
        // 160 x 200 in a 320 x 470 screen: twice its size, centered.
        Bitmap screen = openedGallery(1, new RectF(0, 35, 320, 435));
        // The pixel at y = 20 lies above the image's top at 35, so it shows the background.
        assertColor(Color.BLACK, screen.getPixel(80, 20));
        assertColor(Color.RED, screen.getPixel(80, 235));
        // The image spans the full width, so x = 80 falls in its red left half and x = 240 in its
        // blue right half.
        assertColor(Color.BLUE, screen.getPixel(240, 235));
    }

    @Test
    public void theExifOrientationTurnsTheImage() throws Exception {
        // 200 x 100, to be turned a quarter clockwise (orientation 6): shown 100 x 200, red on top.
        call(new JSONObject().put("image_list", new JSONArray().put(IMAGES + "c.jpg?w=200&h=100&orientation=6")));
        // Turned, the image is 100 x 200 and the scale is min(320 / 100, 470 / 200) = 2.35, giving
        // 235 x 470. The left edge is (320 - 235) / 2 = 42.5.
        Bitmap screen = openedGallery(0, new RectF(42.5f, 0, 277.5f, 470));
        assertColor(Color.RED, screen.getPixel(160, 100));
        assertColor(Color.BLUE, screen.getPixel(160, 370));
        assertColor(Color.BLACK, screen.getPixel(20, 235));
    }

    @Test
    public void anEmptyImageListOrAPageWithNoScreenOpensNothing() throws Exception {
        JSONObject result = call(new JSONObject().put("index", 0).put("images", new JSONArray()));
        // The outer code is 1 while the data code is 0: the call itself is answered, but the
        // gallery part fails.
        assertEquals(1, result.getInt("code"));
        assertEquals(0, result.getJSONObject("data").getInt("code"));
        assertNull(shadowOf(page).getNextStartedActivity());

        WebView detached = new WebView(app());
        // This web view belongs to no activity, so the call is sent straight to the bridge service
        // and gets its error answer there.
        BridgeService.INSTANCE.delegateMessage(detached, bridgeUrl(new JSONObject().put("images", new JSONArray().put(IMAGES + "a.jpg?w=2&h=2"))));
        assertEquals("Activity is null", result(detached).getString("msg"));
    }
}
