/*
 * Static factories that turn a message, and sometimes a JSON payload, into BridgeResult values for
 * bridge callers. The fixed-message helpers delegate to the five message-based builders, and each
 * builder passes a numeric code to buildResult, which picks the matching BridgeResult.Companion
 * factory and attaches an empty JSON object. Only successWithData and errorWithData pass caller
 * data through.
 */
package app.main;

import app.base.BridgeResult;

import org.json.JSONObject;

public class BridgeResults {

    public static BridgeResult successResult() {
        return successWithMessage("success");
    }

    public static BridgeResult successWithData(JSONObject data) {
        return BridgeResult.Companion.createSuccessResult(data, "success");
    }

    public static BridgeResult errorResult() {
        return errorWithMessage("error");
    }

    public static BridgeResult errorWithData(JSONObject data) {
        return BridgeResult.Companion.createErrorResult("error", data);
    }

    public static BridgeResult noPrivilegeResult() {
        return failedResult("noPrivilege");
    }

    public static BridgeResult contextNullResult() {
        return errorWithMessage("Context is null");
    }


    public static BridgeResult failedResult(String message) {
        return buildResult(message, -1);
    }

    public static BridgeResult deniedResult(String message) {
        return buildResult(message, -2);
    }

    public static BridgeResult blockedResult(String message) {
        return buildResult(message, -3);
    }

    public static BridgeResult errorWithMessage(String message) {
        return buildResult(message, 0);
    }

    public static BridgeResult successWithMessage(String message) {
        return buildResult(message, 1);
    }

    /**
     * The code picks the factory: 1 success, 0 error, -1 failed, -2 denied, -3 blocked. For
     * example, noPrivilegeResult goes through failedResult with -1 and gets a failed result
     * carrying "noPrivilege" and {}. Any other code returns null, and only these five are passed
     * here.
     */
    private static BridgeResult buildResult(String message, int code) {
        JSONObject data = new JSONObject();// { }

        switch (code) {
            case 1:
                return BridgeResult.Companion.createSuccessResult(data, message);
            case 0:
                return BridgeResult.Companion.createErrorResult(message, data);
            case -3:
                return BridgeResult.Companion.createBlockedResult(message, data);
            case -2:
                return BridgeResult.Companion.createDeniedResult(message, data);
            case -1:
                return BridgeResult.Companion.createFailedResult(message, data);

        }
        return null;
    }

}
