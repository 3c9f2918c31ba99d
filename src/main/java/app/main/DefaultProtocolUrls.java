package app.main;

import android.content.Context;

import java.util.Locale;

/** The user agreement and privacy policy pages to show before the cloud config names them. */
class DefaultProtocolUrls {
    private static final String BASE = "https://cdn.example/protocol/";

    static String protocolUrl(Context context) {
        return BASE + "user_agreement_" + language(context) + ".html";
    }

    static String policyUrl(Context context) {
        return BASE + "privacy_policy_" + language(context) + ".html";
    }

    private static String language(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
