package app.main;

import core.base.BridgeContext;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Dispatch JS bridge calls or support check for web view.
 */
public interface BridgeDispatcher {
    /**
     * Decide whether it can handle the function {@code methodName}
     *
     * @param bridgeContext bridge context
     * @param methodName    function name
     * @param params        function params
     * @return {@code true} if it can handle it, {@code false} otherwise.
     */
    boolean handleCall(BridgeContext bridgeContext, String methodName, JSONObject params);

    /**
     * Check whether the caller has privilege, mainly used by javascript bridges.
     *
     * @param bridgeContext an instance of bridge context
     * @return {@code true} if the caller has privilege
     */
    boolean checkPrivilege(BridgeContext bridgeContext);

    /**
     * Resolve the target behind the bridge context.
     *
     * @param bridgeContext an instance of bridge context
     * @return the resolved target, or {@code null}
     */
    @Nullable
    <T> T resolveTarget(BridgeContext bridgeContext);
}
