/*
 * Static helpers for Android views: dp/sp-to-pixel conversion, screen metrics, margins and sizes
 * with a keep-as-is sentinel, background changes that preserve padding, visibility and text
 * setters, touch-area expansion, offsets between views, and width-limited text ellipsizing into an
 * EllipsizeResult. Most methods return early on a null view or context. A few values are cached
 * lazily in static fields (the screen size string and the density dpi) and reused for the life of
 * the process.
 */
package app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

public class ViewUtils {
    /**
     * The single Unicode horizontal-ellipsis character, which ellipsize appends to truncated text.
     */
    public static final char ellipsis = '\u2026';
    /**
     * A shared output object callers may pass to ellipsize; each call overwrites its text and
     * width.
     */
    public static EllipsizeResult ellipsizeResult = new EllipsizeResult();
    private static ShowCallback textListener;

 /**
  * Strictly greater than KITKAT, so API 19 itself gives false.
  */
 public static final boolean aboveKitKat = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
 /**
  * Sentinel meaning "leave unchanged" in setSize and setMargins. It differs from the layout
  * constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), so those can still be passed as real sizes.
  */
 public static final int keepSize = -3;
  /**
   * Scaled by the user's font-size preference through COMPLEX_UNIT_SP; a null context gives 0.
   */
  public static float spToPx(Context context, float sp) {
        if (context != null) {
            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        }
        return 0;
    }



 public interface ShowCallback {

  /**
   * 处理显示
   * @param context
   * @param tag
   * @param text
   * @return
   */
  boolean onShow(Context context, int tag, CharSequence text, long timeout, int type);
 }

 /**
  * 向上取整
  * @param num
  * @return 近似的整数
  */
 public static int ceilToInt(float num) {
  // Adds just under 1 before truncating: 10.2 becomes 11 and 10.0 stays 10, but 10.0005 also stays
  // 10.
  return (int) (num + .999f);
 }

 /**
  * 指定透明度
  *
  * @param color 要处理的颜色值
  * @param alpha 透明度
  * @return 转换后的值
  */
  public static int withAlpha(int color, int alpha) {
  // Clamps alpha into 0..255 and multiplies it by 0x1000000 to move it into the top byte. For
  // example, 0xFF336699 with alpha 0x80 gives 0x80336699. Alphas from 0x80 up give a negative int,
  // the normal signed form of such ARGB colors.
  if (alpha > 0xFF) {
   alpha = 0xFF;
  } else if (alpha < 0) {
   alpha = 0;
  }
  return (color & 0xFFFFFF) | (alpha * 0x1000000);
 }

 /**
  * 获取屏幕宽度。 有别于 {@link android.view.View#getWidth} 和 {@link android.view.View#getMeasuredWidth}
  * @param context
  * @return
  */
 public static final int getScreenWidth(Context context) {
  if (context == null) {
   return 0;
  }
  // Uses the resource display metrics, which follow the current orientation.
  DisplayMetrics dm = context.getResources().getDisplayMetrics();
  return dm != null ? dm.widthPixels : 0;
 }
 public static final String formatCount(int num){
  // Above 10000 the number is shown in units of 10000 with one decimal, the 万 suffix, and a
  // trailing ".0" dropped. So 12345 gives "1.2万" and 20000 gives "2万", while exactly 10000 stays
  // "10000".
  if (num > 10000) {
   String str = String.format("%.1f", num * 1.0 / 10000);
   if ('0' ==  str.charAt(str.length() -1)) {
    str = str.substring(0, str.length() -2);
   }
   return str + "万";
  }
  return String.valueOf(num);
 }

 public static void setLandscape(Activity act, boolean landscape) {
        if (act == null || act.isFinishing()) {
            return;
        }
        int orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
								  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        act.setRequestedOrientation(orientation);
        // Landscape also enters fullscreen, and going back to portrait clears that flag.
        if (landscape) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
  /**
 * 设置上边距。 <br />
 * <strong>注意：仅支持层层具有容器的视图，当不生效时，只能使用 {@link #setMargins}</strong>
 * @param view
 * @param topDp
 */
public static void setTopMarginDp(View view, float topDp) {
 if (view == null) {
  return;
 }
 DisplayMetrics dm1 = view.getContext().getResources().getDisplayMetrics();
 // Truncates the pixel value and passes keepSize for the other three margins, so only topMargin
 // changes.
 int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, dm1);
 setMarginsPx(view, keepSize, topMargin, keepSize, keepSize);
}

 /**
  * 设置背景，保留 padding
  * @param view
  * @param resid
  */
 public static void setBackgroundResourceKeepPadding(View view, int resid) {
  if (view == null) {
   return;
  }
  // Padding is read first because a background drawable with its own padding can replace the
  // view's padding; it is restored afterwards.
  int left = view.getPaddingLeft();
  int right = view.getPaddingRight();
  int top = view.getPaddingTop();
  int bottom = view.getPaddingBottom();
  view.setBackgroundResource(resid);
  view.setPadding(left, top, right, bottom);
 }

 public static void setSize(View view, int width, int height) {
  if (view == null) {
   return;
  }
  ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
  // Nothing happens without layout params; keepSize leaves that dimension as it was.
  if (layoutParams != null && (layoutParams.width != width || layoutParams.height != height)) {
   if (width != keepSize) {
    layoutParams.width = width;
   }
   if (height != keepSize) {
    layoutParams.height = height;
   }
   view.setLayoutParams(layoutParams);
  }
 }
 public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
  // Posted so the hit rect is read after layout. getHitRect gives parent coordinates, which is why
  // the delegate goes on the parent. A parent holds one TouchDelegate, so a later call for a
  // sibling replaces this one.
  view.post(new Runnable() {
   @Override
   public void run() {
    Rect bounds = new Rect();
    view.getHitRect(bounds);
    // expand clickable rect of the view
    bounds.top -= top;
    bounds.bottom += bottom;
    bounds.left -= left;
    bounds.right += right;
    TouchDelegate touchDelegateSend = new TouchDelegate(bounds, view);
  //只适合唯一区域
     if (View.class.isInstance(view.getParent())) {
      ((View) view.getParent()).setTouchDelegate(touchDelegateSend);
     }
   }
  });
 }

/**
 * 设置背景颜色，并保留 padding。
 * @param resources
 * @param color
 */
public static void setBackgroundColorKeepPadding(View view, Resources resources, int color) {
 if (view == null) {
  return;
 }
 int paddingLeft = view.getPaddingLeft();
 int paddingRight = view.getPaddingRight();
 int paddingTop = view.getPaddingTop();
 int paddingBottom = view.getPaddingBottom();
 // color is a color resource id resolved through resources, not an ARGB value.
 view.setBackgroundColor(resources.getColor(color));
 view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
}

 public static void setBackgroundDrawableKeepPadding(View view, Drawable background) {
  if (view == null) {
   return;
  }
  int paddingLeft = view.getPaddingLeft();
  int paddingRight = view.getPaddingRight();
  int paddingTop = view.getPaddingTop();
  int paddingBottom = view.getPaddingBottom();
  view.setBackgroundDrawable(background);
  view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
 }

 /**
 * 计算 offsetView 相对于 parentView 的距离。结果通过 xyCoord 返回。
 * @param parentView 参照物 View
 * @param offsetView 要计算坐标的 View
 * @param xyCoord x,y 坐标，长度至少为 2
 * @param toCenter 若为 true 则计算出 offsetview 的中心点相对于 parentview 的距离。默认计算左上角。
 */
 public static void computeOffset(View parentView, View offsetView, int[] xyCoord, boolean toCenter) {
  if (parentView == null || offsetView == null || xyCoord == null || xyCoord.length < 2) {
   return;
  }
  // The same array is filled first with the parent's window position, which is saved, and then
  // with the child's. For example, a parent at (10, 50) and a child at (30, 80) give (20, 30).
  // With toCenter and a 40x20 child, the result becomes (40, 40).
  parentView.getLocationInWindow(xyCoord);
  int parentX = xyCoord[0];
  int parentY = xyCoord[1];
  offsetView.getLocationInWindow(xyCoord);
  xyCoord[0] = xyCoord[0] - parentX;
  xyCoord[1] = xyCoord[1] - parentY;
  if (toCenter) {
   int width = offsetView.getWidth();
   int height = offsetView.getHeight();
   xyCoord[0] = xyCoord[0] + (width / 2);
   xyCoord[1] = xyCoord[1] + (height / 2);
  }
 }

 /**
  * 设置 MarginLayoutParams 的边距，不保证百分之百的生效。
  * @param left 传 {@link ViewUtils#keepSize} 表示保持原始值
  */
 private static void setMargins(View view, ViewGroup.MarginLayoutParams layoutParams, int left, int top, int right, int bottom) {
  // Writes only when some argument differs from the current margins; keepSize leaves that side
  // untouched.
  if (view != null && layoutParams != null && (layoutParams.leftMargin != left || layoutParams.topMargin != top
    || layoutParams.rightMargin != right || layoutParams.bottomMargin != bottom)) {
   if (left != keepSize) {
    layoutParams.leftMargin = left;
   }
   if (top != keepSize) {
    layoutParams.topMargin = top;
   }
   if (right != keepSize) {
    layoutParams.rightMargin = right;
   }
   if (bottom != keepSize) {
    layoutParams.bottomMargin = bottom;
   }
   view.setLayoutParams(layoutParams);
  }
 }

 /**
  *  直接设置 {@link TextView#getMaxLines()}
  * @param maxrows 传 0 的话属性没有效果
  */
 @SuppressLint("NewApi")
 public static void setMaxLines(TextView tv, int maxrows) {
  if (tv != null && maxrows > 0) {
   // getMaxLines exists only from API 16, so the equality shortcut is skipped below that.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && tv.getMaxLines() == maxrows) {
    return;
   }
   // Must come before setMaxLines because switching single-line mode resets the line limit; 1 also
   // stops wrapping, while other values turn single-line mode off.
   tv.setSingleLine(maxrows == 1);
   tv.setMaxLines(maxrows);
  }
 }

 /**
  * 设置文字和控制显示，为空隐藏
  * @param tv
  * @param text
  */
 public static void setTextOrHide(TextView tv, CharSequence text) {
  if (tv == null) {
   return;
  }
  if (TextUtils.isEmpty(text)) {
   setVisibilityIfChanged(tv, View.GONE);
  } else {
   setVisibilityIfChanged(tv, View.VISIBLE);
   tv.setText(text);
  }
 }

 /**
  * 设置显示回调
  * @param callback
  */
  public static void setTextListener(ShowCallback callback) {
  textListener = callback;
 }


 /**
  * 按指定宽度来 ellipsize 并返回实际宽度，宽度返回可能比现实宽度大 1。
  * @param str 要显示的文字
  * @param width 要显示的宽度
  * @param textOrPaint 指定文字 {@link android.graphics.Paint}
  * @param buff 预留的宽度
  * @param ellipsizeResult 实际显示的文字和宽度，宽度不会大于 width。<br />
  * 不能显示时，不显示文字，并且宽度为 0. 即为空串。<br />
  */
  public static void ellipsize(String str, int width, Paint textOrPaint, int buff, EllipsizeResult  ellipsizeResult) {
  // A width not larger than buff, or empty text, gives an empty result with width 0.
  if (width <= buff || TextUtils.isEmpty(str)) {
   //不足避免出错
   ellipsizeResult.text = "";
   ellipsizeResult.width=0;
   return;
  }
  // The measured width is rounded up and kept whole when it fits.
  int curWidth=ceilToInt(textOrPaint.measureText(str));
  if (curWidth <= width) { // 未超过宽度
   ellipsizeResult.text=str;
   ellipsizeResult.width=curWidth;
   return;
  }
  StringBuilder newStr = new StringBuilder();
  // Counts the characters that fit in width minus buff, leaving room for the ellipsis. For
  // example, width 100 and buff 12 leave 88 px for text.
  int numOfChars = textOrPaint.breakText(str, 0, str.length(), true, width - buff, null);
  if (numOfChars < 1) {
   //未显示任何字
   ellipsizeResult.text="";
   ellipsizeResult.width=0;
   return;
  }
  newStr.append(str.substring(0, numOfChars)).append(ellipsis);
  ellipsizeResult.text=newStr.toString();
  // Reports the full available width, not the measured width of the truncated text.
  ellipsizeResult.width = width;
 }

 /**
  * 设置点击事件并将 Clickable 设置为 true。
  * @param clickable
  * @param view
  */
 public static void setClickEnabled(boolean clickable, View view, final View.OnClickListener listener) {
  if (view == null) {
   return;
  }
  // Setting a listener makes a view clickable, so setClickable runs last to let a false value take
  // effect.
  if (clickable) {
   view.setOnClickListener(listener);
  } else {
   view.setOnClickListener(null);
  }
  view.setClickable(clickable);
 }

  /**
  * @return true 为主线程
  */
  public static boolean isMainThread() {
  return Looper.myLooper() == Looper.getMainLooper();
 }

 /**
  * @param view
  * @return true 为显示
  */
 public static final boolean isVisible(View view) {
  if (view == null) {
   return false;
  }
  return view.getVisibility() == View.VISIBLE;
 }

 /**
  * 取得 targetView 相对于 targetParentParent 的偏移值
  * @param targetView
  * @param targetParentParent
  * @return xy 的偏移值，targetParentParent 不是 targetView 的祖先时返回 null
  */
  public static int[] getRelativeOffset(View targetView, View targetParentParent) {
  if (targetView == null || targetParentParent == null) {
   return null;
  }
  boolean ok = false;
  int[] offset = new int[2];
  // Adds getLeft/getTop up the parent chain and subtracts each intermediate parent's scroll,
  // stopping at the ancestor, whose own position and scroll are not added. For example, a child at
  // left 10 inside a parent at left 20 scrolled by 5 gives 10 - 5 + 20 = 25.
  float[] coord = new float[]{0F,0F};
  coord[0] += targetView.getLeft();
  coord[1] += targetView.getTop();
  ViewParent current = targetView.getParent();
  while (current instanceof View) {
   View view = (View)current;
   if (current != targetParentParent) {
    // View 坐标不一定为 0，translate 怎么破？不考虑 rotate、scale
    coord[0] -= view.getScrollX();
    coord[1] -= view.getScrollY();
    coord[0] += view.getLeft();
    coord[1] += view.getTop();
    current = view.getParent();
    continue;
   }
   ok = true;
   break;
  }
  if (!ok) {
   return null;
  }
  // Rounds half up, which holds for non-negative coordinates.
  offset[0] = (int)(coord[0] + 0.5f);
  offset[1] = (int)(coord[1] + 0.5f);
  return offset;
 }

  public static float dpToPx(Context context, float dp) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 so a later int cast rounds: 20 dp at density 2.75 gives 55.5, which
            // getSlotWidth casts to 55.
            return dp * scale + 0.5f;
        }
        return 0;
    }

 /**
  * 获取屏幕高度。 有别于 {@link android.view.View#getHeight} 和 {@link android.view.View#getMeasuredHeight}
  * @param context
  * @return
  */
 public static final int getScreenHeight(Context context) {
  if (context == null) {
   return 0;
  }
  // Uses the resource display metrics, which follow orientation, unlike the real metrics used by
  // NotchScreenUtils.
  DisplayMetrics dm = context.getResources().getDisplayMetrics();
  return  dm != null ? dm.heightPixels : 0;
 }
 public static void ensureMainThread() {
  if (!isMainThread()) {

  }
 }

 /**
  * 从父布局中移除。
  * @param view
  */
 public static void removeFromParent(View view) {
  if (view == null) {
   return;
  }
  if (view.getParent() == null) {
   return;
  }
  // Only a ViewGroup parent can remove a child; exceptions from removeView are swallowed.
  ViewParent parent = view.getParent();
  if (!(parent instanceof ViewGroup)) {
    return;
  }
  try {
   ((ViewGroup)parent).removeView(view);
  }catch (Exception e) {
  }
 }


 public static final void setVisibilityIfChanged(View view, int visible) {
  if (view == null) {return;}
  // Ignores values other than VISIBLE, INVISIBLE and GONE, and skips redundant setVisibility
  // calls.
  if (view.getVisibility() != visible && isVisibilityValue(visible)) {
   view.setVisibility(visible);
  }
 }

 public static void setLayoutSize(View view, int w, int h) {
    // Uses Integer.MIN_VALUE as its keep-as-is marker, unlike keepSize in setSize. The view must
    // be non-null, and setLayoutParams is called every time params exist.
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp == null) {
        return;
    }
    if (w != Integer.MIN_VALUE) {
        lp.width = w;
    }
    if (h != Integer.MIN_VALUE) {
        lp.height = h;
    }
    view.setLayoutParams(lp);
}

 /**
 * 设置边距。 <br />
 * <strong>注意：仅支持层层具有容器的视图，当不生效时，跟换父 view 吧</strong>
 * @param v
 * @param left
 * @param top
 * @param right
 * @param bottom
 */
 public static void setMarginsPx(View v, int left, int top, int right, int bottom) {
  if (v == null) {
   return;
  }
  ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
  if (layoutParams == null) {
   return;
  }
  // Layout params without margins are ignored, so nothing changes for them.
  if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
   setMargins(v,((ViewGroup.MarginLayoutParams) layoutParams), left, top, right, bottom);
  }
 }

 public static void setTextIfNotEmpty(TextView view, CharSequence text) {
  if (view == null || TextUtils.isEmpty(text)) {
   return;
  }
  view.setText(text);
 }
 private static boolean isVisibilityValue(int visible) {
  return visible == View.VISIBLE || visible == View.GONE || visible == View.INVISIBLE;
 }
 public static int dpToPxInt(Context context, float dp) {
  if (context != null) {
   final float scale = context.getResources().getDisplayMetrics().density;
   // Truncates after adding 0.5, so 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
   return  (int) (dp * scale + 0.5f);
  }
  return 0;
 }
 /**
  * 取得 view 在父容器中的下标。
  * @param view
  * @return -1 表示无效
  */
 public static int indexInParent(View view) {
  if (view == null || view.getParent() == null) {
   return -1;
  }
  ViewParent viewParent = view.getParent();
  if (viewParent instanceof ViewGroup) {
   return ((ViewGroup) viewParent).indexOfChild(view);
  }
  return -1;
 }

 private static String displaySize = "";
 public static String getScreenSizeString(Context context) {
  // Computed once and cached as "width*height". It stays empty, and is retried, while the context
  // is null or either side is 0. After a rotation it still returns the first orientation's values.
  if (TextUtils.isEmpty(displaySize) && context != null) {
   int width = getScreenWidth(context);
   int height = getScreenHeight(context);
   if (width > 0 && height > 0) {
    displaySize = width + "*" + height;
   }
  }
  return displaySize;
 }

 @SuppressLint("NewApi")
 public static void setMinHeight(View view, int minHeight) {
  if (view == null) {return;}
  // getMinimumHeight exists only from API 16, so the shortcut is skipped below that.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view.getMinimumHeight() == minHeight) {
   return;
  }
  view.setMinimumHeight(minHeight);
 }


 private static int densityDpi = -1;

 public static int getDensityDpi(Context context) {
  // Cached from the application context on the first call with a non-null context; -1 until then.
  if (densityDpi == -1 && context != null) {
   DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
   densityDpi = dm.densityDpi;
  }
  return densityDpi;
 }


 /**
  * 取得一定比例占屏幕宽度的值，不包含 DP 到像素的转式，直接一个浮点数，进行运算
  *
  * @param c
  * @param percent
  * @return
  */
 public static final int percentOfWidth(Context c, float percent) {
  DisplayMetrics dm = c.getResources().getDisplayMetrics();
  if (dm == null) {
   return 0;
  }
  // percent is a fraction: 0.25 on a 1080 px wide screen gives 270. c must be non-null.
  return (int) (dm.widthPixels * percent);
 }

 public static boolean cancelAnimation(View view) {
  if (view != null && view.getAnimation() != null) {
   view.clearAnimation();

   return true;
  }
  return false;
 }

 public static int getSlotWidth(Context context) {
  int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
  int rightMargin = (int) dpToPx(context, 20.f);
  // 13.75% of the screen width plus 20 dp. At 1080 px and density 3.0, 1080 * 1375 / 10000 = 148
  // with integer division, plus 60, gives 208.
  return screenWidth * 1375 / 10000 + rightMargin;
 }


 /**
  * Output of ellipsize: the text to show and its width in pixels. Empty text with width 0 means
  * nothing fits.
  */
 public static class EllipsizeResult {
  public String text;
  public int width;

 }

  public static final int getStatusBarHeight(Context context) {
  if (context == null) {
   return 0;
  }
  int result = 0;
  // NotchScreenUtils uses this as its default notch height; 0 when the framework dimen is not
  // found.
  int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
  if (resourceId > 0) {
   result = context.getResources().getDimensionPixelSize(resourceId);
  }
  return result;
 }
}
