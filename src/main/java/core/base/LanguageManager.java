package core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language of the SDK's own screens: the one the game chose last, kept across starts, or the
 * device's.
 */
public class LanguageManager {
    private static final String KEY_LANGUAGE = "sdk_language";

    public static void init(Application application) {
        String language = SpHelper.getString(KEY_LANGUAGE, application);
        if (!TextUtils.isEmpty(language)) {
            apply(application, language);
        }
    }

    /** lan_code is a language tag such as "en" or "zh-Hant". */
    public static void changeLanguage(Context context, String lanCode) {
        if (TextUtils.isEmpty(lanCode)) {
            return;
        }
        SpHelper.putString(KEY_LANGUAGE, lanCode, context.getApplicationContext());
        apply(context.getApplicationContext(), lanCode);
    }

    private static void apply(Context context, String lanCode) {
        Locale locale = Locale.forLanguageTag(lanCode);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
