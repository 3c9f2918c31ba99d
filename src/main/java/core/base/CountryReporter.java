/*
 * Puts the four location fields into one JSON object and sends it as a single analytics event
 * through SdkCoreData.
 */
package core.base;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/** Reports where the player is to the analytics log. */
public class CountryReporter {
    private static final String EVENT = "gsdk_location_country";

    public static void report(String country, String province, String city, String countryCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("country", country);
            params.put("province", province);
            params.put("city", city);
            params.put("country_code", countryCode);
        } catch (JSONException e) {
            Timber.tag("CountryReporter").w(e);
        }
        SdkCoreData.getInstance().sendLog(EVENT, params);
    }
}
