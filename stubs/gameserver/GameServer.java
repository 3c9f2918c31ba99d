// Stand-in for the game's server: one small HTTP server on 127.0.0.1 that the SDK's requests reach
// (the server host comes from assets/config.json, pointed at this port). Each endpoint is a handler
// registered for a method and path that makes a JSON reply from the request.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {

    /** Makes the JSON reply for one endpoint. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** What a handler gets: the query params, the form fields and the JSON body of the request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final JSONObject json;

        Request(String method, String path, Map<String, String> query, Map<String, String> form, JSONObject json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.json = json;
        }

        /** A value by name from the query, else the form, else the JSON body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return json.has(name) ? json.optString(name) : null;
        }
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static HttpServer server;

    // Server-backed services: cloud config, settings, A/B settings, emulator check, location by IP,
    // red packets.
    static {
        handle("GET", "/gsdk/cloud/config", GameServer::cloudConfig);
        handle("GET", "/gsdk/settings", GameServer::settings);
        handle("GET", "/gsdk/abtest/settings", GameServer::abTestSettings);
        handle("GET", "/gsdk/secure/emulator", request -> ok(new JSONObject().put("is_emulator", false)));
        handle("GET", "/gsdk/location/ip", GameServer::locationByIp);
        handle("POST", "/gsdk/redpacket/relate", GameServer::relateRedPacket);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    /** The channel's protocol pages; every login way shown. */
    private static JSONObject cloudConfig(Request request) throws JSONException {
        String pages = "https://cdn.example/protocol/" + request.param("channel_id") + "/";
        return ok(new JSONObject()
                .put("protocol_url", pages + "user_agreement.html")
                .put("policy_url", pages + "privacy_policy.html")
                .put("hide_login_way", new JSONArray())
                .put("login_list", new JSONArray())
                .put("identity_type", 0));
    }

    /** The settings of the asked kind (settings_type 1 SDK, 2 app) from settings.json beside this file. */
    private static JSONObject settings(Request request) throws Exception {
        JSONObject all = new JSONObject(read(GameServer.class.getResourceAsStream("settings.json")));
        JSONObject settings = all.optJSONObject(String.valueOf(request.param("settings_type")));
        return ok(new JSONObject().put("settings", settings == null ? new JSONObject() : settings));
    }

    /** The user's bucket (0-99) from the sdk open id, and the group it falls in. */
    private static JSONObject abTestSettings(Request request) throws JSONException {
        String openId = request.param("sdk_open_id");
        int bucket = Math.floorMod(String.valueOf(openId).hashCode(), 100);
        JSONObject settings = new JSONObject().put("ab_bucket", bucket).put("ab_group", bucket < 50 ? "control" : "treatment");
        return ok(new JSONObject()
                .put("settings", settings.toString())
                .put("vid_info", new JSONObject().put("vid", String.valueOf(bucket)).toString()));
    }

    /** A local address has no place of its own: the country comes from the locale, the city from the time zone. */
    private static JSONObject locationByIp(Request request) throws JSONException {
        JSONObject location = new JSONObject();
        String[] locale = String.valueOf(request.param("locale")).split("_");
        if (locale.length > 1 && !locale[1].isEmpty()) {
            String name = new Locale("", locale[1]).getDisplayCountry(Locale.ENGLISH);
            location.put("Country", new JSONObject().put("Code", locale[1]).put("Name", name).put("ASCIName", name));
        }
        String timeZone = request.param("timezone");
        if (timeZone != null && timeZone.contains("/")) {
            String city = timeZone.substring(timeZone.lastIndexOf('/') + 1).replace('_', ' ');
            location.put("City", new JSONObject().put("Name", city).put("ASCIName", city));
            location.put("Place", new JSONObject().put("TimeZone", timeZone));
        }
        return ok(new JSONObject().put("Location", location));
    }

    private static JSONObject relateRedPacket(Request request) throws JSONException {
        String openId = request.param("sdk_open_id");
        if (openId == null || openId.isEmpty()) {
            return new JSONObject().put("code", 1).put("message", "sdk_open_id missing");
        }
        return ok(new JSONObject().put("sdk_open_id", openId).put("device_id", request.param("device_id")));
    }

    /** The latest version of the app: a client on an older version is offered the update. */
    public static volatile String upgradeTargetVersion = "2.10.1";
    /** A client below this version must update (a forced update). */
    public static volatile String upgradeMinVersion = "0";

    static {
        handle("GET", "/gsdk/upgrade/check", GameServer::checkUpgrade);
        handle("GET", "/gsdk/rating/judge", GameServer::judgeRating);
    }

    /** The rating judge: the server lets the app's rating prompt show. */
    private static JSONObject judgeRating(Request request) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("show", true);
    }

    /** The upgrade check: an update when the client's version is older than the target, else no data. */
    private static JSONObject checkUpgrade(Request request) throws Exception {
        String aid = request.param("aid");
        if (aid == null || aid.isEmpty()) {
            return new JSONObject().put("code", 40001).put("message", "aid is required");
        }
        JSONObject reply = new JSONObject().put("code", 0).put("message", "success");
        String version = request.param("version");
        if (compareVersions(version, upgradeTargetVersion) < 0) {
            String url = "https://play.google.com/store/apps/details?id=" + request.param("package");
            reply.put("data", new JSONObject()
                    .put("channelId", request.param("channel"))
                    .put("url", url)
                    .put("bakUrl", url)
                    .put("urlType", "google_play")
                    .put("text", "Version " + upgradeTargetVersion + " is available.")
                    .put("forceUpdate", compareVersions(version, upgradeMinVersion) < 0 ? 1 : 0)
                    .put("forceUpdateType", 0)
                    .put("version", upgradeTargetVersion)
                    .put("minVersion", upgradeMinVersion)
                    .put("maxVersion", upgradeTargetVersion)
                    .put("antiHijacking", 0));
        }
        return reply;
    }

    /** Compares dotted versions part by part as numbers; a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static {
        // A file to download (module.download.DownloadService): "name" and "size" letters of data.
        handle("GET", "/download/file", request -> {
            String size = request.param("size");
            StringBuilder data = new StringBuilder();
            for (int i = size == null ? 0 : Integer.parseInt(size); i > 0; i--) {
                data.append((char) ('a' + i % 26));
            }
            return new JSONObject().put("name", request.param("name")).put("data", data);
        });
    }

    static {
        WebViewEndpoints.register();
        AccountEndpoints.register();
    }

    private GameServer() {
    }

    /** Adds (or replaces) the handler for a method ("GET", "POST") and a path ("/gsdk/x"). */
    public static void handle(String method, String path, Handler handler) {
        handlers.put(method.toUpperCase() + " " + path, handler);
    }

    /** The handler for a method and path, for a test that replaces it for a while and puts it back. */
    public static Handler handler(String method, String path) {
        return handlers.get(method.toUpperCase() + " " + path);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", GameServer::serve);
            server.createContext(ImageEndpoints.PATH, ImageEndpoints::serve);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(method + " " + path);
            String body = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (handler == null) {
                status = 404;
                reply = new JSONObject().put("code", 404).put("message", "no endpoint " + method + " " + path);
            } else {
                Map<String, String> form = type.contains("x-www-form-urlencoded") ? decode(body) : new HashMap<>();
                JSONObject json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
                reply = handler.handle(new Request(method, path, decode(exchange.getRequestURI().getRawQuery()), form, json));
            }
        } catch (Exception e) {
            status = 500;
            reply = new JSONObject();
            try {
                reply.put("code", 500).put("message", String.valueOf(e));
            } catch (Exception ignored) {
                // put with a string key and value does not fail
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> decode(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    // ---- Pay: the game's products and orders (gsdk/payment/...) and the pay server (pipo/...) ----

    private static final String MERCHANT_ID = "merchant_gp";
    /** The game's products: product id -> {name, price in cents, currency, goods_type (3 = subscription)}. */
    private static final Map<String, JSONObject> PRODUCTS = new LinkedHashMap<>();
    /** Orders by id -> state: created, trading, success. */
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();

    static {
        try {
            PRODUCTS.put("gems_60", new JSONObject().put("product_name", "60 gems").put("price", 99).put("currency_type", "USD").put("goods_type", 1));
            PRODUCTS.put("gems_300", new JSONObject().put("product_name", "300 gems").put("price", 499).put("currency_type", "USD").put("goods_type", 1));
            PRODUCTS.put("vip_month", new JSONObject().put("product_name", "VIP month").put("price", 999).put("currency_type", "USD").put("goods_type", 3));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        handle("GET", "/gsdk/payment/products", GameServer::products);
        handle("GET", "/gsdk/payment/goods", GameServer::goods);
        handle("POST", "/gsdk/payment/order/create", GameServer::createOrder);
        handle("POST", "/pipo/trade/v1", GameServer::trade);
        handle("POST", "/pipo/inner/receipt/v1", GameServer::uploadToken);
        handle("POST", "/pipo/inner/subscription/upload_token/v1", GameServer::uploadToken);
        handle("GET", "/pipo/inner/order/query/v1", GameServer::queryOrder);
        handle("GET", "/pipo/inner/subscription/query/v1", GameServer::queryOrder);
    }

    private static JSONObject reply(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject products(Request request) throws Exception {
        JSONArray products = new JSONArray();
        for (Map.Entry<String, JSONObject> product : PRODUCTS.entrySet()) {
            products.put(new JSONObject(product.getValue().toString()).put("product_id", product.getKey())
                    .put("price_desc", product.getValue().getString("currency_type") + " " + product.getValue().getInt("price") / 100.0));
        }
        return reply(0, "success").put("products", products);
    }

    /** A role's goods; a request no user signed in for is blocked (-4001). */
    private static JSONObject goods(Request request) throws Exception {
        if (isEmpty(request.param("sdk_open_id"))) {
            return reply(-4001, "no user is signed in");
        }
        return reply(0, "success").put("data", new JSONObject().put("goods", products(request).getJSONArray("products")));
    }

    /**
     * Creates an order for a product of the game and answers the pay info, Base64 JSON: the merchant,
     * a timestamp, the biz content (order, amount, product and the payer's risk info) and its sign.
     */
    private static JSONObject createOrder(Request request) throws Exception {
        String openId = request.param("sdk_open_id");
        JSONObject product = PRODUCTS.get(String.valueOf(request.param("product_id")));
        if (isEmpty(openId)) {
            return reply(-4001, "no user is signed in");
        }
        if (product == null) {
            return reply(-2008, "no product " + request.param("product_id"));
        }
        String orderId = "order_" + UUID.randomUUID();
        boolean subscription = product.getInt("goods_type") == 3;
        String riskInfo = new JSONObject().put("uid", openId).put("did", request.param("device_id")).toString();
        String bizContent = new JSONObject().put("order_id", orderId)
                .put("amount_value", product.getInt("price") / 100.0).put("currency", product.getString("currency_type"))
                .put("goods_detail", new JSONObject().put("product_id", request.param("product_id")).toString())
                .put(subscription ? "RiskInfo" : "risk_info", riskInfo).toString();
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject payInfo = new JSONObject().put("merchant_id", MERCHANT_ID).put("timestamp", timestamp)
                .put("biz_content", bizContent).put("sign", sign(timestamp, bizContent));
        ORDERS.put(orderId, "created");
        return reply(0, "success").put("data",
                Base64.getEncoder().encodeToString(payInfo.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Takes a signed order as a trade and answers it, with the payer's ids in exts. */
    private static JSONObject trade(Request request) throws Exception {
        String orderId = request.param("order_id");
        String bizContent = request.param("biz_content");
        if (!ORDERS.containsKey(String.valueOf(orderId)) || bizContent == null
                || !sign(Long.parseLong(request.param("timestamp")), bizContent).equals(request.param("sign"))) {
            return reply(-1009, "sign error");
        }
        JSONObject biz = new JSONObject(bizContent);
        ORDERS.put(orderId, "trading");
        JSONObject trade = new JSONObject().put("out_order_no", orderId).put("uid", request.param("uid"))
                .put("merchant_id", request.param("merchant_id")).put("app_id", request.param("aid"))
                .put("total_amount", Math.round(biz.getDouble("amount_value") * 100)).put("currency", biz.getString("currency"))
                .put("product_id", request.param("product_id"))
                .put("exts", new JSONObject().put("sdk_open_id", request.param("uid")).put("device_id", request.param("device_id")).toString());
        return reply(0, "success").put("data", trade);
    }

    /** Credits an order with a store purchase of its product. */
    private static JSONObject uploadToken(Request request) throws Exception {
        String orderId = request.param("order_id");
        String receipt = request.param("original_json");
        if (isEmpty(orderId) || isEmpty(request.param("purchase_token")) || receipt == null
                || !new JSONObject(receipt).optString("productId").equals(request.param("product_id"))) {
            return reply(2, "the receipt is not a purchase of this order's product");
        }
        ORDERS.put(orderId, "success");
        return reply(0, "success").put("data", new JSONObject().put("order_id", orderId));
    }

    private static JSONObject queryOrder(Request request) throws Exception {
        String orderId = String.valueOf(request.param("order_id"));
        return reply(0, "success").put("data", new JSONObject().put("order_id", orderId)
                .put("order_state", ORDERS.getOrDefault(orderId, "not_found")));
    }

    private static String sign(long timestamp, String bizContent) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((MERCHANT_ID + "|" + timestamp + "|" + bizContent).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
