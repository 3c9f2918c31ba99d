/*
 * The operator and the user id provider live in static fields for this process only. The uuid is
 * stored through SpHelper, using the app context from SdkCoreData.
 */
package core.base;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.UUID;

/**
 * Facts about this client that requests carry: its network operator, the logged-in user and a
 * client uuid kept across starts.
 */
public class ClientInfo {
    private static final String KEY_CLIENT_UUID = "client_uuid";

    private static String networkOperator;
    private static UserIdProvider userIdProvider;

    public interface UserIdProvider {
        String getUserId();
    }

    public static void setNetworkOperator(String operator) {
        networkOperator = operator;
    }

    public static void setUserIdProvider(UserIdProvider provider) {
        userIdProvider = provider;
    }

    public static String getClientUuid() {
        return SpHelper.getString(KEY_CLIENT_UUID, SdkCoreData.getInstance().getAppContext());
    }

    public static void setClientUuid(String uuid) {
        SpHelper.putString(KEY_CLIENT_UUID, uuid, SdkCoreData.getInstance().getAppContext());
    }

    /**
     * Only creates a new random uuid. Nothing is stored until setClientUuid is called with it, so
     * a caller has to do both for the uuid to last across starts.
     */
    public static String createClientUuid() {
        return UUID.randomUUID().toString();
    }
}
