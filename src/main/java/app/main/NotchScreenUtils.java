/*
 * Decides whether the screen has a notch and how tall it is, by dispatching on Build.BRAND to
 * vendor checks: reflection on vendor classes, system features, system properties, framework
 * resources or the platform DisplayCutout of an attached Activity window. The answer is cached in
 * the static fields notchChecked, hasNotch and notchHeight. Once a definite result exists,
 * getNotchState, getNotchHeightPx and getNotchHeightDp read only the cache. Before that, the
 * height getters fall back to the status bar height. setNotchState can seed the cache with a
 * caller-measured height, but only while nothing is cached yet. applyNotchFlags asks Huawei/Honor
 * and Xiaomi windows, through reflection, to lay out into the notch area.
 */
package app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 刘海方案
 */
public class NotchScreenUtils {
    /**
     * Cached height in pixels. Detection first sets it to the status bar height, and only the
     * Huawei/Honor and Xiaomi branches replace it, when they find a notch.
     */
    private static float notchHeight;
    /**
     * Once true, getNotchState returns the cached hasNotch without checking again, and the height
     * getters return notchHeight instead of the status bar height.
     */
    private static boolean notchChecked;
    private static boolean hasNotch;
    /**
     * Returned by getOnePlusNotchCount when no Activity window was reachable or a throwable was
     * caught; getNotchState then leaves notchChecked false so a later call retries.
     */
    private final static int noValue = -1;// 无效值
    /**
     * API level from which the cutout is read from the decor view's root window insets.
     */
    private final static int apiP = 28;
    public final static int apiO1 = 27;
    /**
     * Passed to FtFeature.isFeatureSupport in isFtNotch.
     */
    private final static int ftNotchFeature = 0x00000020;
    /**
     * Passed to LayoutParamsEx.addHwFlags in addHuaweiFlag.
     */
    private final static int hwFlagNotch = 0x00000100;
    private final static int hwFlagCutout = 0x00000200;
    private final static int fullscreenFlag = 0x00000400; // FLAG_FULLSCREEN
    /**
     * Secure settings key read by isNotchHidden.
     */
    private static final String notchStatusKey = "display_notch_status";

    /**
     * Returns 1 for a notch and 0 otherwise, running detection at most once per process unless the
     * OnePlus check stays undecided.
     */
    public static int getNotchState(Context context) {
        // A null context before any check returns 0 (or a previously seeded value) without caching
        // anything.
        if (context == null || notchChecked) {
            return hasNotch ? 1 : 0;
        }

        String brand = Build.BRAND;
        // 一加机型无法确定时保持未检测状态
        boolean checked = true;

        // This is the default height for every brand, so a vivo, OPPO, Samsung, OnePlus or ZTE
        // notch is reported as status-bar tall.
        notchHeight = ViewUtils.getStatusBarHeight(context);
        if (brand.equalsIgnoreCase("Honor") || brand.equalsIgnoreCase("huawei")) {
            hasNotch = hasHuaweiNotch(context);
            if (hasNotch) {
                notchHeight = getHuaweiNotchHeight(context);
            }

        } else if (brand.equalsIgnoreCase("Xiaomi")) {
            hasNotch = isMiuiNotch();
            if (hasNotch) {
                notchHeight = getMiuiStatusBarHeight(context);
            }

        } else if (brand.equalsIgnoreCase("OPPO")) {
            int orientation = context.getResources().getConfiguration().orientation;
            hasNotch = hasOppoFeature(context, orientation == Configuration.ORIENTATION_PORTRAIT);

        } else if (brand.equalsIgnoreCase("vivo")) {
            hasNotch = isVivoNotch(context);

        } else if (brand.equalsIgnoreCase("samsung")) {
            hasNotch = hasSamsungCutout(context);

        } else if (brand.equalsIgnoreCase("oneplus")) {
            // A count of -1 means the cutout could not be read, for example when the context has
            // no Activity or the decor view is not yet attached. hasNotch is then false for now
            // and detection is retried on the next call.
            int notchCount = getOnePlusNotchCount(context);
            hasNotch = notchCount > 0;
            if (notchCount == -1) {
                checked = false;
            }
        } else if (brand.equalsIgnoreCase("zte")) {
            hasNotch = hasZteNotch(context);
        }

        // Brands matched by no branch keep hasNotch at its prior value (false at first) and are
        // still marked checked.
        notchChecked = checked;

        return hasNotch ? 1 : 0;
    }

    /**
     * Seeds the cache only when has is true and nothing is cached. For example, setNotchState(80,
     * true) after getNotchState has already run changes nothing.
     */
    public static void setNotchState(int height, boolean has) {
        if (notchChecked || !has) {
            return;
        }

        hasNotch = true;
        notchHeight = height;
        notchChecked = true;
    }

    /**
     * 0, the default, means the notch is shown and 1 that it is hidden; a missing setting reads as
     * 0, so devices without this key count as shown.
     */
    public static boolean isNotchHidden(Context context) {
        int notchStatus = Settings.Secure.getInt(context.getContentResolver(), notchStatusKey, 0);
        return notchStatus == 1;
    }

    /**
     * Divides the pixel height by display density, so 84 px at density 3.0 gives 28 dp. While
     * unchecked it converts the status bar height instead.
     */
    public static float getNotchHeightDp(Context context) {
        if (context != null && notchChecked) {
            return pxToDp(context, notchHeight);
        
        }else if (context != null && !notchChecked) {
            return pxToDp(context,ViewUtils.getStatusBarHeight(context));
        
        } else {
            Log.e("ConcaveScreenUtils", "context is null");
            return 0;
        }
    }

    /**
     * Same fallback as getNotchHeightDp but in pixels; a null context logs and returns 0.
     */
    public static float getNotchHeightPx(Context context) {
        if (context != null && notchChecked) {
            return notchHeight;
        } else if (context != null && !notchChecked) {
            return ViewUtils.getStatusBarHeight(context);
        } else {
            Log.e("ConcaveScreenUtils", "context is null");
            return 0;
        }
    }

    /**
     * getIdentifier returns 0 when the framework dimen is not found, which yields 0 here.
     */
    public static final int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static float pxToDp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxVal / scale);
    }

    /**
     * Each helper checks Build.BRAND itself, so both can be called on any device; on other brands
     * the window is left as is.
     */
    public static void applyNotchFlags(Window window) {
        if (window == null) {
            return;
        }

        addHuaweiFlag(window);
        addXiaomiFlag(window);
    }

    //------------------- Private part----------------------
    private static void addHuaweiFlag(Window window) {
        String brand = Build.BRAND;
        if ("huawei".equalsIgnoreCase(brand) || "Honor".equalsIgnoreCase(brand)) {
        
        } else {
            return;
        }

        // Wraps the window's current attributes in the vendor LayoutParamsEx and adds hwFlagNotch
        // through reflection; a missing class or method is only logged.
        WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attrs);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, hwFlagNotch);
        } catch (Exception e) {
            Log.d("ConcaveScreenUtils", e.getLocalizedMessage());
        }
    }

    public static void addXiaomiFlag(Window window) {
        if (!"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        try {
            // The three extra-flag bits are combined into one value for Window.addExtraFlags,
            // which exists only on some builds and is therefore found by reflection.
            final int layoutParamsExtraFlagNeedsToBeSet = 0x00000100 | 0x00000200 | 0x00000400;

            Class cls = Window.class;
            Method method = cls.getMethod("addExtraFlags", int.class);
            method.invoke(window, layoutParamsExtraFlagNeedsToBeSet);
        } catch (Exception e) {
            Log.e("ConcaveScreenUtils", "addExtraFlags not found:" + e.getLocalizedMessage());
        }
    }

    //------------------- Deprecated part----------------------

    @Deprecated
    public static boolean isNotchDevice() {
        // Both FtFeature queries return false where that class is absent, so this is false on most
        // non-vivo builds.
        return isFtNotch() || isVivoHoleScreen();
    }

    @Deprecated
    public static boolean hasNotchOrOppoFeature(Context context, boolean isPortrait) {
        return isNotchDevice() || hasOppoFeature(context, isPortrait);
    }

    @Deprecated
    public static boolean isFtNotch() {
        try {
            // Invokes a static method reflectively, so the receiver argument is ignored. Any
            // failure, including a non-Boolean result at the cast, yields false.
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getDeclaredMethod("isFeatureSupport", int.class);
            Object value = method.invoke(ftFeature, ftNotchFeature);
            return (boolean) value;
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    public static boolean isVivoHoleScreen() {
        try {
            // Same reflective query as isFtNotch, but using the String overload with a named
            // hardware feature.
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getDeclaredMethod("isFeatureSupport", String.class);
            Object value = method.invoke(ftFeature, "vivo.hardware.holescreen");
            return (boolean) value;
        } catch (Exception e) {
            return false;
        }
    }

    @Deprecated
    @SuppressLint("NewApi")
    public static int getOnePlusCutoutInset(Context context, boolean top) {
        // Returns 0 on other brands. On API 28+ it reads the safe top or left inset of the
        // Activity's cutout. Below 28, only models ending in A6000 or A6010 report
        // getNotchHeightPx. Null insets, a null cutout or a non-Activity context all end at 0.
        String brand = Build.BRAND;
        if (!"oneplus".equalsIgnoreCase(brand)) {
            return 0;
        }
        String model = Build.MODEL;
        try {
            if (Build.VERSION.SDK_INT >= apiP) {
                Activity activity = getActivity(context);
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
                        return top ? displayCutout.getSafeInsetTop() : displayCutout.getSafeInsetLeft();
                    }
                }
            } else {
                if (model.endsWith("A6000") || model.endsWith("A6010")) {
                    return (int) getNotchHeightPx(context);
                } else {
                    return 0;
                }
            }
        } catch (Throwable throwable) {

        }
        return 0;
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static int getOnePlusNotchCount(Context context) {
        // Model prefixes are tested before the API level, so models starting with GM190 or HD190
        // always count as one notch, and the GM191/HD191/GM192/HD192 prefixes as none, whatever
        // the insets say.
        String model = Build.MODEL;
        try {
            if (model.startsWith("GM190") ||
                    model.startsWith("HD190")) {
                return 1;
            } else if (model.startsWith("GM191") ||
                    model.startsWith("HD191") ||
                    model.startsWith("GM192") ||
                    model.startsWith("HD192")) {
                return 0;
            } else if (Build.VERSION.SDK_INT >= apiP) {
                Activity activity = getActivity(context);
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
                        // The count of cutout rectangles; one or more counts as a notch in
                        // getNotchState. A screen without a cutout has none.
                        return displayCutout == null ? 0 : displayCutout.getBoundingRects().size();
                    }
                }
            } else if (model.endsWith("A6000") || model.endsWith("A6010")) {
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable throwable) {
            // 防止未知异常
        }
        // Reached when no Activity or window was found or any throwable was caught.
        return noValue;
    }

    @Deprecated
    public static boolean isMiuiNotch() {
        boolean result = false;
        try {
            // Calls the hidden SystemProperties.getInt reflectively with default 0; only the value
            // 1 counts as a notch.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            if ((int) (getInt.invoke(systemProperties, "ro.miui.notch", 0)) == 1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Deprecated
    public static boolean isOnePlusNotch(Context context) {
        String brand = Build.BRAND;
        // A failed count of -1 is not above 0, so an undecided check reads as no notch here.
        return "oneplus".equalsIgnoreCase(brand) && getOnePlusNotchCount(context) > 0;
    }

    @Deprecated
    public static int getHuaweiNotchHeight(Context context) {
        int[] notchSize = getHuaweiNotchSize(context);
        // Index 1 of the vendor size is the height. When it is non-positive, the method falls back
        // to 28 dp with rounding: at density 3.0, 28 * 3.0 + 0.5 = 84.5, cast to 84 px.
        int notchHeight = notchSize[1];
        if (notchHeight <= 0) {
            notchHeight = (int) ViewUtils.dpToPx(context, 28);
        }

        return notchHeight;
    }

    @Deprecated
    public static int getHuaweiNotchWidth(Context context) {
        int[] notchSize = getHuaweiNotchSize(context);
        // Index 0 is the width; 0 when the vendor call failed.
        return notchSize[0];
    }

    @Deprecated
    public static boolean hasCutout(Context context) {
        return isNotchDevice() || hasHuaweiNotch(context);
    }

    @Deprecated
    public static boolean hasOppoCutout(Context context) {
        return hasOppoFeature(context, true);
    }

    @Deprecated
    public static boolean hasOppoFeature(Context context, boolean isPortrait) {
        try {
            PackageManager pm = context.getPackageManager();
            // The answer depends only on whether the package manager reports the vendor screen
            // feature; any throwable gives false.
            return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");

        } catch (Throwable throwable) {
            return false;
        }
    }

    @Deprecated
    public static boolean hasHuaweiNotch(Context context) {
        try {
            // Uses the app's class loader to reach the vendor class and calls its static
            // hasNotchInScreen; every failure is swallowed and gives false.
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(hwNotchSizeUtil);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {

        }
        return false;
    }

    @Deprecated
    public static boolean hasZteNotch(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads a vendor system feature flag; any throwable is printed and gives false.
            return pm.hasSystemFeature("com.zte.hardware.display.camera_notch");

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Deprecated
    public static boolean hasSamsungCutout(Context mContext) {
        boolean cutout = false;
        try {
            Resources resources = mContext.getResources();
            // A missing resource or an empty cutout spec means no cutout, and any non-empty spec
            // means one.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            if (spec == null) {
                cutout = false;
            } else {
                cutout = !TextUtils.isEmpty(spec);
            }
        } catch (Exception e) {
            cutout = false;
        }
        return cutout;
    }

    @Deprecated
    public static int getMiuiStatusBarHeight(Context context) {
        int result = 0;
        // Gives 0 unless the MIUI notch property is 1; getNotchState calls it only after that same
        // check passed.
        if (isMiuiNotch()) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Deprecated
    public static boolean isVivoNotch(Context context) {
        // True if either FtFeature query succeeds or the OPPO screen feature is present.
        return isNotchDevice() || hasOppoCutout(context);
    }

    private static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int screenHeight;
        // From API 17 the real metrics of the default display are used, which include system
        // decoration areas such as the navigation bar; earlier versions use the resource metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        } else {
            screenHeight = ViewUtils.getScreenHeight(context);
        }
        return screenHeight;
    }

    private static int[] getHuaweiNotchSize(Context context) {
        // Holds {width, height} and stays {0, 0} on a null context or any reflective failure.
        int[] ret = new int[]{0, 0};
        if (context == null) {
            return ret;
        }

        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(hwNotchSizeUtil);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return ret;
    }

    private static Activity getActivity(Context context) {
        // Unwraps ContextThemeWrapper layers recursively until an Activity appears. An Application
        // context, or any other wrapper type, gives null, which sends callers to their
        // non-Activity paths.
        if (context == null || context instanceof Application) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }
}
