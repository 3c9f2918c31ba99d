/*
 * Gathers the host's callbacks that the share SDK calls out to, one nested interface per concern,
 * assembled through the nested Builder. The Builder writes into one instance and build returns it.
 * Any concern left unset stays null, so each getter may return null.
 */
package core.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.io.File;
import java.io.IOException;

import app.base.MonitorReporter;

/** What the share SDK takes from its host: ids and keys, downloads, media, permissions, UI and monitoring. */
public class ShareSdkConfig {
    public interface AppConfig {
        String getAppId();
    }

    public interface KeyConfig {
        String getMessengerPageId();
    }

    /**
     * Blocks while downloading, and reports failure as an IOException rather than a return value.
     */
    public interface NetworkConfig {
        /** Downloads url into file, on the calling thread. */
        void download(String url, File file) throws IOException;
    }

    public interface ImageConfig {
        /** A content Uri that other apps can read the file through; null when it can't be made. */
        Uri getShareUri(Context context, File file, String mimeType);
    }

    public interface PermissionConfig {
        /** Asks for the permissions not granted yet; the listener hears whether all are granted. */
        void requestPermissions(Activity activity, String[] permissions, IPermissionReqListener listener);
    }

    public interface UiConfig {
        void showToast(Context context, int iconRes, String text);
    }

    /**
     * Each field stays null until its setter runs; nothing here checks that a concern was given.
     */
    private AppConfig appConfig;
    private KeyConfig keyConfig;
    private NetworkConfig networkConfig;
    private ImageConfig imageConfig;
    private PermissionConfig permissionConfig;
    /**
     * ShareSdk reads this field directly: init starts it and onShareResult reports through it, and
     * both skip it when null.
     */
    private MonitorReporter monitorService;
    private UiConfig uiConfig;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public KeyConfig getKeyConfig() {
        return keyConfig;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public ImageConfig getImageConfig() {
        return imageConfig;
    }

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public MonitorReporter getMonitorService() {
        return monitorService;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public static class Builder {
        /**
         * build returns this same object, so one Builder makes one config, and setters called
         * after build still change it.
         */
        private final ShareSdkConfig config = new ShareSdkConfig();

        public Builder setAppConfig(AppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setKeyConfig(KeyConfig keyConfig) {
            config.keyConfig = keyConfig;
            return this;
        }

        public Builder setNetworkConfig(NetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setImageConfig(ImageConfig imageConfig) {
            config.imageConfig = imageConfig;
            return this;
        }

        public Builder setPermissionConfig(PermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setMonitorService(MonitorReporter monitorService) {
            config.monitorService = monitorService;
            return this;
        }

        public Builder setUiConfig(UiConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public ShareSdkConfig build() {
            return config;
        }
    }
}
