package core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Opens the SDK page that a deep link names: the link's host and path ("//rnpage") map to the class
 * that shows it.
 */
public class SDKRouter {
    private static final Map<String, String> routes = new HashMap<>();

    public static void init(Context context, Map<String, String> routerMap) {
        routes.putAll(routerMap);
    }

    public static Router getRouter(Context context, String url) {
        return new Router(context, url);
    }

    public static class Router {
        private final Context context;
        private final String url;

        Router(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /** Starts the page with the link as the intent's data; a link with no known page is logged. */
        public void open() {
            Uri uri = Uri.parse(url);
            String target = routes.get("//" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()));
            if (target == null) {
                Timber.tag("SDKRouter").w("no page for %s", url);
                return;
            }
            try {
                Intent intent = new Intent(context, Class.forName(target)).setData(uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                Timber.tag("SDKRouter").w("page %s of %s is not in this build", target, url);
            }
        }
    }
}
