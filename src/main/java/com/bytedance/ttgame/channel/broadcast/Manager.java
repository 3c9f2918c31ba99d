/*
 * Static helpers that read and react to device state: battery level and charging state, wired or
 * Bluetooth headset presence, and screen brightness. Battery and headset watching each share one
 * static receiver. Register creates that receiver once and attaches it to the application context;
 * unregister detaches it and clears the field, so the next register builds a fresh one with the
 * new callback. Brightness can be set for one window, which needs no permission, or system wide,
 * which switches off automatic mode and needs the write-settings grant.
 */
package com.bytedance.ttgame.channel.broadcast;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

public class Manager {

  private static BatteryBroadcast mBatteryBroadcast;
  private static AudioManager mAudioManager;
  private static HeadsetBroadcast mHeadsetBroadcast;

  public static void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
    // The current charging state is pushed to the callback at once, before any broadcast arrives.
    callback.stateChanged(isCharging(context));
    // While a receiver already exists, its original callback stays in use and the one passed here
    // is ignored.
    if (mBatteryBroadcast == null) {
      mBatteryBroadcast = new BatteryBroadcast(callback);
    }
    // Registering on the application context ties the receiver to the process rather than to the
    // calling activity, which is why unregister also goes through the application context.
    context.getApplicationContext()
        .registerReceiver(mBatteryBroadcast, mBatteryBroadcast.getIntentFilter());
  }

  public static void batteryUnregisterReceiver(Context context) {
    Context applicationContext = context.getApplicationContext();
    if (mBatteryBroadcast != null) {
      applicationContext.unregisterReceiver(mBatteryBroadcast);
      mBatteryBroadcast = null;
    }
  }

  /**
   * Returns level divided by scale, for example 50 / 100 gives 0.5, or -1 when the level is unknown.
   */
  public static double getBatteryLevel(Context context) {
    //"android.intent.action.BATTERY_CHANGED"
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
        Intent.ACTION_BATTERY_CHANGED));
    int level = -1;
    int scale;
    if (batteryIntent != null) {
      // 当前电量
      level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      // 最大电量
      scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    } else {
      scale = -1;
    }
    // A missing extra or a zero scale would give a meaningless ratio or a division by zero, so all
    // such cases collapse to -1.
    if (level < 0 || scale <= 0) {
      return -1;
    }
    return (double) level / scale;
  }

  public static float getScreenBrightness(Activity activity) {
    int nowBrightnessValue = 0;
    int maxBrightness = getmaxBrightness();
    try {
      nowBrightnessValue = android.provider.Settings.System.getInt(
          activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If the setting can't be read the value stays 0 and the result is 0; otherwise, for example,
    // 128 over the default maximum 255 gives about 0.5.
    return (float)nowBrightnessValue / maxBrightness;
  }

  private static int getmaxBrightness() {
    try {
      final Resources res = Resources.getSystem();
      // The maximum comes from the platform's internal config resource when it exists, with 255 as
      // the fallback when the lookup finds nothing or throws.
      int id = res.getIdentifier("config_screenBrightnessSettingMaximum",
          "integer", "android");
      if (id != 0) {
        return res.getInteger(id);
      }
    } catch (Exception e) {
    }
    return 255;
  }

  public static void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
    if (mHeadsetBroadcast == null) {
      mHeadsetBroadcast = new HeadsetBroadcast(callback);
    }
    context.getApplicationContext()
        .registerReceiver(mHeadsetBroadcast, mHeadsetBroadcast.getIntentFilter());
  }

  public static void headsetUnregisterReceiver(Context context) {
    Context applicationContext = context.getApplicationContext();
    if (mHeadsetBroadcast != null) {
      applicationContext.unregisterReceiver(mHeadsetBroadcast);
      mHeadsetBroadcast = null;
    }
  }

  public static boolean isCharging(Context context) {
    // Passing a null receiver returns the last sticky battery broadcast without registering
    // anything.
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
        Intent.ACTION_BATTERY_CHANGED));
    int status = -1;
    if (batteryIntent != null) {
      status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }
    // Full counts as charging too, so a device that has reached full on the charger returns true.
    return status == BatteryManager.BATTERY_STATUS_CHARGING
        || status == BatteryManager.BATTERY_STATUS_FULL;
  }

  public static boolean isHeadsetPlugged(Context context) {
    // The audio manager is fetched again on every call and kept in the static field.
    mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // True when a wired headset is on, or when an adapter exists and its headset profile is
    // connected; devices without Bluetooth rely on the wired check alone.
    return mAudioManager.isWiredHeadsetOn() ||
        (bluetoothAdapter != null
            && BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET));
  }

  private static void setBrightness(Activity activity, int brightness) {
    Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    android.provider.Settings.System.putInt(activity.getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS, brightness);
    // Notifying the brightness URI lets observers of the system setting pick up the new value.
    activity.getContentResolver().notifyChange(uri, null);
  }

  public static void setCurrentScreenBrightness(Activity activity, float currentProgress) {
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    // Out-of-range values become -1, which the window treats as no override, so system brightness
    // applies again.
    if (currentProgress > 1.0 || currentProgress < 0) {
      currentProgress = -1;
    }
    layoutParams.screenBrightness = currentProgress;
    activity.getWindow().setAttributes(layoutParams);
  }

  private static void setManualMode(Activity activity) {
    try {
      int mode = Settings.System.getInt(activity.getContentResolver(),
          Settings.System.SCREEN_BRIGHTNESS_MODE);
      // Only automatic mode is changed and manual mode is left as is; failures such as a missing
      // write grant are printed and ignored.
      if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
      {
        Settings.System.putInt(activity.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setScreenBrightness(Activity activity, float brightness) {
    setManualMode(activity);
    // From Android 6.0 on, writing system settings needs the user's grant. Without it the user is
    // sent to the grant screen and nothing is written, so the caller must call again afterwards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
      Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
      intent.setData(Uri.parse("package:" + activity.getPackageName()));
      activity.startActivity(intent);
    } else {
      // The 0..1 fraction is scaled to the device range and truncated; for example, 0.5 times 255
      // gives 127.
      setBrightness(activity, (int) (brightness * getmaxBrightness()));
    }
  }
}
