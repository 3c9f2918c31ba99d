// Stand-in for the settings library's config (com.bytedance.news.common.settings): the context that
// keeps the fetched settings and the request service that fetches them.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;

public class SettingsConfig {
    final Context context;
    final RequestService requestService;

    private SettingsConfig(Builder builder) {
        this.context = builder.context;
        this.requestService = builder.requestService;
    }

    public static class Builder {
        private Context context;
        private RequestService requestService;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(this);
        }
    }
}
