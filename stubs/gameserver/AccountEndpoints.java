// Stand-in for the game's server, its account part: the account server that signs players in
// (guests, third-party accounts, bound accounts, succession codes, friend-list permissions, the
// app's age gate), the login verification that turns a signed-in user into an SDK user
// (sdk_open_id and access_token, derived from the user id), logout, token exchange, the sdk open
// id query, real-name verification and the minors' spending limits. Everything is kept in memory.
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountEndpoints {

    /**
     * Codes that unlock an account which hasn't been activated yet. While there are any, a login
     * of such an account is refused with -3001 until it brings one of them (each works once).
     */
    public static final Set<String> activationCodes = Collections.synchronizedSet(new HashSet<>());

    /** The app's age gate: the dialog the player gets (window type), the age limit, the cooling seconds. */
    public static volatile int ageGateWindowType = 1;
    public static volatile int ageGateLimitAge = 18;
    public static volatile int ageGateCoolingSeconds = 86400;

    private static final int GUEST = 1;

    private static final class Binding {
        String puid;
        boolean friendPermission;
    }

    private static final class User {
        long userId;
        int createType;
        int loginType;
        String token;
        long createTime;
        long loginTime;
        boolean verified;
        boolean activated;
        String successionId;
        String successionCode;
        final Map<Integer, Binding> bindings = new LinkedHashMap<>();
    }

    private static final Map<Long, User> users = new HashMap<>();
    private static final Map<String, Long> owners = new HashMap<>();
    private static final Map<String, Long> visitors = new HashMap<>();
    private static final Map<String, Long> accessTokens = new HashMap<>();
    private static final Map<String, String> minorLimits = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static long lastUserId = 7_000_000_000L;

    private AccountEndpoints() {
    }

    /** Registers the account endpoints (again, after a test replaced one). */
    public static void register() {
        GameServer.handle("POST", "/gsdk/account/passport/visitor", AccountEndpoints::visitor);
        GameServer.handle("POST", "/gsdk/account/passport/auth_login", AccountEndpoints::authLogin);
        GameServer.handle("POST", "/gsdk/account/passport/token_login", AccountEndpoints::tokenLogin);
        GameServer.handle("POST", "/gsdk/account/passport/bind", AccountEndpoints::bind);
        GameServer.handle("POST", "/gsdk/account/passport/unbind", AccountEndpoints::unbind);
        GameServer.handle("POST", "/gsdk/account/passport/succession/create", r -> newSuccessionCode(r, true));
        GameServer.handle("POST", "/gsdk/account/passport/succession/change", r -> newSuccessionCode(r, false));
        GameServer.handle("GET", "/gsdk/account/passport/succession", AccountEndpoints::querySuccessionCode);
        GameServer.handle("POST", "/gsdk/account/passport/succession/login", AccountEndpoints::successionLogin);
        GameServer.handle("GET", "/gsdk/account/passport/friend_chain", AccountEndpoints::friendChain);
        GameServer.handle("GET", "/gsdk/account/age_gate", r -> ok(new JSONObject()
                .put("current_timestamp", System.currentTimeMillis() / 1000).put("window_type", ageGateWindowType)
                .put("limit_age", ageGateLimitAge).put("gate_cd", ageGateCoolingSeconds)));
        GameServer.handle("POST", "/gsdk/account/login", AccountEndpoints::login);
        GameServer.handle("POST", "/gsdk/account/logout", AccountEndpoints::logout);
        GameServer.handle("POST", "/gsdk/account/exchange_token", AccountEndpoints::exchangeToken);
        GameServer.handle("GET", "/gsdk/account/sdk_open_id", AccountEndpoints::sdkOpenId);
        GameServer.handle("POST", "/gsdk/account/real_name", AccountEndpoints::realName);
        GameServer.handle("GET", "/gsdk/payment/minors", AccountEndpoints::minors);
        GameServer.handle("POST", "/gsdk/payment/minors", AccountEndpoints::minors);
    }

    // The account server.

    private static synchronized JSONObject visitor(GameServer.Request r) throws Exception {
        String deviceId = r.param("device_id");
        Long known = deviceId == null || deviceId.isEmpty() ? null : visitors.get(deviceId);
        User user = known != null ? users.get(known) : newUser(GUEST);
        if (known == null && deviceId != null && !deviceId.isEmpty()) {
            visitors.put(deviceId, user.userId);
        }
        return signIn(user, GUEST);
    }

    private static synchronized JSONObject authLogin(GameServer.Request r) throws Exception {
        int type = intParam(r, "user_type");
        String puid = r.param("puid");
        if (type <= GUEST || isEmpty(puid) || isEmpty(r.param("platform_token"))) {
            return fail(-1002, "invalid third-party account");
        }
        Long owner = owners.get(type + ":" + puid);
        User user = owner != null ? users.get(owner) : newUser(type);
        bindTo(user, type, puid, "true".equals(r.param("friend_permission")));
        return signIn(user, type);
    }

    private static synchronized JSONObject tokenLogin(GameServer.Request r) throws Exception {
        User user = signedIn(r);
        return user == null ? fail(-1002, "invalid token") : signIn(user, user.loginType);
    }

    private static synchronized JSONObject bind(GameServer.Request r) throws Exception {
        User user = signedIn(r);
        int type = intParam(r, "user_type");
        String puid = r.param("puid");
        if (user == null) {
            return fail(-1002, "invalid token");
        }
        if (type <= GUEST || isEmpty(puid) || isEmpty(r.param("platform_token"))) {
            return fail(-1002, "invalid third-party account");
        }
        boolean force = intParam(r, "force") == 1;
        int replaceType = intParam(r, "replace_type");
        Long owner = owners.get(type + ":" + puid);
        if (owner != null && owner != user.userId && !force) {
            return fail(-1101, "the account is bound to another user")
                    .put("data", new JSONObject().put("bindType", type).put("bindStatus", 2).put("conflictUserId", owner));
        }
        Binding bound = user.bindings.get(type);
        if (bound != null && !bound.puid.equals(puid) && replaceType != type && !force) {
            return fail(-1102, "an account of this type is bound already")
                    .put("data", new JSONObject().put("bindType", type).put("bindStatus", 1));
        }
        if (replaceType != 0) {
            unbindFrom(user, replaceType);
        }
        if (owner != null && owner != user.userId) {
            unbindFrom(users.get(owner), type);
        }
        unbindFrom(user, type);
        bindTo(user, type, puid, "true".equals(r.param("friend_permission")));
        return ok(userJson(user));
    }

    private static synchronized JSONObject unbind(GameServer.Request r) throws Exception {
        User user = signedIn(r);
        int type = intParam(r, "user_type");
        if (user == null) {
            return fail(-1002, "invalid token");
        }
        if (!user.bindings.containsKey(type)) {
            return fail(-1103, "no account of this type is bound");
        }
        if (user.createType != GUEST && user.bindings.size() == 1) {
            return fail(-1104, "the last way to log in can't be unbound");
        }
        unbindFrom(user, type);
        return ok(userJson(user));
    }

    private static synchronized JSONObject newSuccessionCode(GameServer.Request r, boolean create) throws Exception {
        User user = signedIn(r);
        if (user == null) {
            return fail(-1002, "invalid token");
        }
        if (isEmpty(r.param("identity_verify_token"))) {
            return fail(-1201, "identity not verified");
        }
        if (!create && user.successionId == null) {
            return fail(-1202, "no succession code");
        }
        if (user.successionId == null) {
            user.successionId = String.valueOf(1_000_000_000L + random.nextInt(1_000_000_000));
        }
        user.successionCode = randomCode();
        return ok(successionJson(user));
    }

    private static synchronized JSONObject querySuccessionCode(GameServer.Request r) throws Exception {
        User user = signedIn(r);
        if (user == null) {
            return fail(-1002, "invalid token");
        }
        return user.successionCode == null ? fail(-1202, "no succession code") : ok(successionJson(user));
    }

    /** A succession code moves the account to the device that brings it, once. */
    private static synchronized JSONObject successionLogin(GameServer.Request r) throws Exception {
        String id = r.param("succession_id");
        String code = r.param("succession_code");
        for (User user : users.values()) {
            if (user.successionCode != null && user.successionId.equals(id) && user.successionCode.equals(code)) {
                user.successionCode = null;
                return signIn(user, user.loginType);
            }
        }
        return fail(-1203, "invalid succession code");
    }

    private static synchronized JSONObject friendChain(GameServer.Request r) throws Exception {
        User user = signedIn(r);
        if (user == null) {
            return fail(-1002, "invalid token");
        }
        Binding bound = user.bindings.get(intParam(r, "user_type"));
        return ok(new JSONObject().put("hasPermission", bound != null && bound.friendPermission));
    }

    // The game server's verification of a signed-in user, and what the SDK user can do.

    private static synchronized JSONObject login(GameServer.Request r) throws Exception {
        JSONObject data = new JSONObject(r.param("data") == null ? "{}" : r.param("data"));
        User user = users.get(data.optLong("user_id"));
        if (user == null || isEmpty(user.token) || !user.token.equals(data.optString("token"))) {
            return fail(-1002, "invalid token");
        }
        if (!user.activated && !activationCodes.isEmpty()) {
            String code = r.param("activation_code");
            if (code == null) {
                return fail(-3001, "activation code required");
            }
            if (!activationCodes.remove(code)) {
                return fail(-3002, "invalid activation code");
            }
            user.activated = true;
        }
        accessTokens.put(accessToken(user.userId), user.userId);
        return ok(new JSONObject()
                .put("sdk_open_id", sdkOpenId(user.userId))
                .put("access_token", accessToken(user.userId))
                .put("create_time", String.valueOf(user.createTime / 1000))
                .put("verified", user.verified)
                .put("channel_uid", String.valueOf(user.userId)));
    }

    private static synchronized JSONObject logout(GameServer.Request r) throws Exception {
        String token = r.param("token");
        return token != null && accessTokens.remove(token) != null ? ok(null) : fail(-1003, "not logged in");
    }

    /** Exchanges a signed-in user's account token for its SDK user. */
    private static synchronized JSONObject exchangeToken(GameServer.Request r) throws Exception {
        String code = r.param("code");
        for (User user : users.values()) {
            if (!isEmpty(code) && code.equals(user.token)) {
                accessTokens.put(accessToken(user.userId), user.userId);
                return ok(new JSONObject().put("sdk_open_id", sdkOpenId(user.userId)).put("access_token", accessToken(user.userId)));
            }
        }
        return fail(-1002, "invalid code");
    }

    private static synchronized JSONObject sdkOpenId(GameServer.Request r) throws Exception {
        if (!accessTokens.containsKey(String.valueOf(r.param("token")))) {
            return fail(-1003, "not logged in");
        }
        User user = users.get(longParam(r, "user_id"));
        return user == null ? fail(-1004, "no such user") : ok(new JSONObject().put("sdk_open_id", sdkOpenId(user.userId)));
    }

    private static synchronized JSONObject realName(GameServer.Request r) throws Exception {
        User user = userOfOpenId(r.param("sdk_open_id"));
        if (user == null) {
            return fail(-1003, "not logged in");
        }
        String identity = r.param("identity_number");
        if (isEmpty(r.param("real_name")) || identity == null || !identity.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return fail(-1006, "invalid name or identity number");
        }
        user.verified = true;
        return ok(null);
    }

    /** GET reads the limit of a player on a server, POST sets it ("content"). */
    private static synchronized JSONObject minors(GameServer.Request r) throws Exception {
        String openId = r.param("sdk_open_id");
        if (userOfOpenId(openId) == null) {
            return fail(-1003, "not logged in");
        }
        String key = openId + "/" + r.param("country") + "/" + r.param("server_id");
        if ("POST".equals(r.method)) {
            minorLimits.put(key, r.param("content") == null ? "" : r.param("content"));
            return ok(null);
        }
        return ok(null).put("data", minorLimits.getOrDefault(key, ""));
    }

    // Helpers.

    private static User newUser(int type) {
        User user = new User();
        user.userId = ++lastUserId;
        user.createType = type;
        user.createTime = System.currentTimeMillis();
        users.put(user.userId, user);
        return user;
    }

    /** A sign-in gives the user a new account token. */
    private static JSONObject signIn(User user, int loginType) throws Exception {
        user.loginType = loginType;
        user.loginTime = System.currentTimeMillis();
        user.token = UUID.randomUUID().toString();
        return ok(userJson(user));
    }

    private static User signedIn(GameServer.Request r) {
        User user = users.get(longParam(r, "user_id"));
        return user != null && user.token != null && user.token.equals(r.param("token")) ? user : null;
    }

    private static User userOfOpenId(String openId) {
        for (User user : users.values()) {
            if (sdkOpenId(user.userId).equals(openId)) {
                return user;
            }
        }
        return null;
    }

    private static void bindTo(User user, int type, String puid, boolean friendPermission) {
        Binding binding = new Binding();
        binding.puid = puid;
        binding.friendPermission = friendPermission;
        user.bindings.put(type, binding);
        owners.put(type + ":" + puid, user.userId);
    }

    private static void unbindFrom(User user, int type) {
        Binding binding = user.bindings.remove(type);
        if (binding != null) {
            owners.remove(type + ":" + binding.puid);
        }
    }

    private static JSONObject userJson(User user) throws Exception {
        JSONArray connectInfos = new JSONArray();
        for (Map.Entry<Integer, Binding> binding : user.bindings.entrySet()) {
            connectInfos.put(new JSONObject().put("user_type", binding.getKey()).put("userId", binding.getValue().puid)
                    .put("nickname", binding.getValue().puid));
        }
        return new JSONObject()
                .put("userId", user.userId)
                .put("nickname", "Player" + user.userId)
                .put("token", user.token)
                .put("userType", user.loginType)
                .put("isBound", !user.bindings.isEmpty())
                .put("loginTime", user.loginTime)
                .put("isVerified", user.verified)
                .put("connect_infos", connectInfos);
    }

    private static JSONObject successionJson(User user) throws Exception {
        return new JSONObject().put("succession_id", user.successionId).put("succession_code", user.successionCode);
    }

    private static String sdkOpenId(long userId) {
        return UUID.nameUUIDFromBytes(("sdk_open_id:" + userId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static String accessToken(long userId) {
        return UUID.nameUUIDFromBytes(("access_token:" + userId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String randomCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static int intParam(GameServer.Request r, String name) {
        return (int) longParam(r, name);
    }

    private static long longParam(GameServer.Request r, String name) {
        try {
            return Long.parseLong(r.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("code", 0).put("message", "success");
        return data == null ? reply : reply.put("data", data);
    }

    private static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }
}
