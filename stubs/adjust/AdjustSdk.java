// Stand-in for the Adjust attribution SDK, which reports the app's installs, deep links and events
// to Adjust's servers. Here nothing leaves the device: it keeps what it is given (the events in
// order, the push token, the deep links) and logs it, and makes the device's Adjust id (adid).
package adjust;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AdjustSdk {
    private static final String TAG = "AdjustSdk";

    /** An event: its name or token, its params, and for a purchase its revenue and currency. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final Double revenue;
        public final String currency;

        public Event(String name, Map<String, String> params, Double revenue, String currency) {
            this.name = name;
            this.params = params;
            this.revenue = revenue;
            this.currency = currency;
        }

        @Override
        public String toString() {
            return name + " " + params + (revenue == null ? "" : " " + revenue + " " + currency);
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<Uri> deepLinks = Collections.synchronizedList(new ArrayList<>());
    private static volatile String appToken;
    private static volatile String pushToken;
    private static volatile String adid;

    private AdjustSdk() {
    }

    public static void start(Context context, String token) {
        appToken = token;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "started for app " + token + ", adid " + adid);
    }

    public static void trackEvent(Event event) {
        events.add(event);
        Log.i(TAG, "event " + event);
    }

    public static void appWillOpenUrl(Uri uri) {
        deepLinks.add(uri);
        Log.i(TAG, "deep link " + uri);
    }

    public static void setPushToken(String token) {
        pushToken = token;
    }

    /** Empty until started. */
    public static String getAdid() {
        return adid == null ? "" : adid;
    }

    public static String getAppToken() {
        return appToken;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static List<Event> events() {
        return new ArrayList<>(events);
    }

    public static List<Uri> deepLinks() {
        return new ArrayList<>(deepLinks);
    }
}
