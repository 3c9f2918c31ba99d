/*
 * Holds everything initialization of the pay library needs, and can only be made through its
 * Builder because the constructor is private. The Builder writes most settings straight into the
 * config it owns. It keeps the device id and the server host aside and applies them only in
 * build(), where they change process-wide state: the static host constant and the HTTP layer's
 * device id. Each Builder owns one config, so calling build() twice returns the same instance.
 */
package g.channel.agegate;

import android.app.Application;
import android.text.TextUtils;

/** What PipoPayManager.initOnApplication needs; made with the Builder. */
public class PipoConfig {
    public Application mApplication;
    public AppInfo mAppInfo;
    public String mIapKey;
    public PipoObserver mPipoObserver;
    public IEventSender mPipoIEventSender;
    public IPipoMonitor mPipoMonitor;
    public PipoHttpClient mPipoHttpClient;
    /** Told of each state an order enters; none unless set. */
    public PayStateListener mEventListener;

    private PipoConfig() {
    }

    public static class Builder {
        /**
         * This is the one config build() returns, not a copy, so a with call made after build
         * still changes it.
         */
        private final PipoConfig config = new PipoConfig();
        private String did;
        private String host;

        public Builder(Application application, AppInfo appInfo) {
            config.mApplication = application;
            config.mAppInfo = appInfo;
        }

        public Builder withDid(String did) {
            this.did = did;
            return this;
        }

        public Builder withIapKey(String iapKey) {
            config.mIapKey = iapKey;
            return this;
        }

        public Builder withPipoMonitor(IPipoMonitor monitor) {
            config.mPipoMonitor = monitor;
            return this;
        }

        public Builder withPipoHost(String host) {
            this.host = host;
            return this;
        }

        public Builder withPipoHttpClient(PipoHttpClient client) {
            config.mPipoHttpClient = client;
            return this;
        }

        public Builder withPipoObserver(PipoObserver observer) {
            config.mPipoObserver = observer;
            return this;
        }

        public Builder withPipoIEventSender(IEventSender sender) {
            config.mPipoIEventSender = sender;
            return this;
        }

        /** The host and the device id are settings of the whole pay HTTP layer, so they are installed here. */
        public PipoConfig build() {
            // An unset or empty host keeps the current host rather than blanking it; the device id
            // below follows the same rule.
            if (!TextUtils.isEmpty(host)) {
                PipoConstants.HOST = host;
            }
            if (!TextUtils.isEmpty(did)) {
                PipoHttp.setDid(did);
            }
            return config;
        }
    }
}
