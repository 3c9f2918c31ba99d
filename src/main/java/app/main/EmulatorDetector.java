package app.main;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.emulator.EmulatorResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import core.base.SpHelper;
import core.base.ResponseCallback;
import core.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for detecting if the application is running on an emulator.
 * This class provides methods to check device environment and report results.
 */
public class EmulatorDetector {

    /**
     * Error code for failed emulator detection request.
     */
    public static final int ERROR_REQUEST_FAILED = -3000;

    /**
     * Default value when emulator status cannot be determined.
     */
    public static final String UNKNOWN_VALUE = "unknown";

    /**
     * Key for emulator status in storage.
     */
    public static final String KEY_IS_EMULATOR = "is_emulator";

    /**
     * Event name for detailed error monitoring.
     */
    public static final String EMULATOR_ERROR_EVENT = "device_is_emulator_error";

    /**
     * Event name for comprehensive monitoring.
     */
    public static final String EMULATOR_ALL_EVENT = "device_is_emulator_all";

    /**
     * Debug log event sent to both monitor services by reportDebugLog.
     */
    private static final String DEBUG_MONITOR_EVENT = "game_debug_monitor";

    private IRetrofitService retrofitService;
    private IRetrofit retrofit;

    /**
     * Private constructor to initialize the retrofit service.
     */
    private EmulatorDetector() {
        // Runs once on the first getInstance. Every later checkEmulator reuses this one Retrofit
        // bound to the server URL.
        retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    private static volatile EmulatorDetector instance;

    /**
     * Gets the singleton instance of EmulatorDetector.
     * Thread-safe implementation using double-checked locking.
     *
     * @return The EmulatorDetector instance
     */
    public static EmulatorDetector getInstance() {
        if (instance == null) {
            synchronized (EmulatorDetector.class) {
                if (instance == null) {
                    instance = new EmulatorDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a JSON object for status information.
     *
     * @param status The status value (0 for success, 1 for error)
     * @param errorCode The error code (0 for success)
     * @return JSONObject containing status information
     */
    private JSONObject buildStatusJson(int status, int errorCode) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("status", status);
            statusJson.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusJson;
    }

    /**
     * Creates a JSON object for duration information.
     *
     * @param duration Duration in milliseconds
     * @return JSONObject containing duration information
     */
    private static JSONObject buildDurationJson(long duration) {
        JSONObject durationJson = new JSONObject();
        // A negative duration leaves the object empty, so the metric carries no duration key. This
        // can happen if the wall clock moves back during a request.
        if (duration >= 0) {
            try {
                durationJson.put("duration", duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return durationJson;
    }

    /**
     * Creates a JSON object for emulator result.
     *
     * @param value The emulator value as string
     * @return JSONObject containing device ID and emulator status
     */
    private JSONObject buildEmulatorJson(String value) {
        JSONObject result = new JSONObject();
        try {
            // The device id is read when the report is built, not when the check started.
            result.put("device_id", AppLogContext.getInstance().getServerDeviceId());
            result.put("is_emulator", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Handles cached emulator result when network request fails.
     *
     * @param errorCode Error code from failed request
     * @param errorMsg Error message from failed request
     * @param callback Callback to receive the result
     */
    private void handleCachedResult(int errorCode,
                                    String errorMsg,
                                    final ICallback<EmulatorResult> callback) {
        // Reads the value stored by the last successful check; UNKNOWN_VALUE means none was ever
        // stored.
        String isEmulator = SpHelper.getString(
                KEY_IS_EMULATOR,
                SdkCoreData.getInstance().getAppContext(),
                UNKNOWN_VALUE
        );
        String resultStatus;
        if (UNKNOWN_VALUE.equals(isEmulator)) {
            // Without a stored value the caller gets the request's error. With one, the caller
            // gets success with code 0, and only the monitors record the failure.
            if (callback != null) {
                callback.onFailed(new EmulatorResult(errorCode, errorMsg, false));
            }
            // This exact text, not UNKNOWN_VALUE, is what the monitors receive for the no-cache
            // case.
            resultStatus = "unkonwn";
        } else {
            // Stored values come from String.valueOf(boolean), so only "true" gives true; any
            // other text gives false.
            boolean isEmulatorValue = Boolean.parseBoolean(isEmulator);
            if (callback != null) {
                callback.onSuccess(new EmulatorResult(0, "success", isEmulatorValue));
            }
            resultStatus = String.valueOf(isEmulatorValue);
        }
        // Runs in both branches, so a cache hit still reports the failed request.
        reportError(errorCode, errorMsg, resultStatus);
    }

    /**
     * Reports monitor event to both monitoring services.
     *
     * @param event The event name
     * @param values The values JSON object
     * @param metric The metric JSON object
     * @param extra The extra JSON object
     */
    private void reportMonitor(String event, JSONObject values, JSONObject metric, JSONObject extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Extra data is nested under an "extra" key before sending.
            jsonObject.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same payload goes to both monitoring services; metric may be null, as in
        // reportError.
        MonitorManager.INSTANCE.monitorEvent(event, values, metric, jsonObject);
        SdkMonitorManager.INSTANCE.monitorEvent(event, values, metric, jsonObject);
    }

    /**
     * Reports debug log to both monitoring services.
     *
     * @param jsonObject The log data
     */
    private void reportDebugLog(JSONObject jsonObject) {
        MonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_EVENT, jsonObject);
        SdkMonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_EVENT, jsonObject);
    }


    /**
     * Reports error information to monitoring services.
     *
     * @param errorCode Error code from failed request
     * @param errorMsg Error message from failed request
     * @param isEmulator The emulator detection result as string
     */
    public void reportError(int errorCode, String errorMsg, String isEmulator) {
        JSONObject extra = buildEmulatorJson(isEmulator);
        try {
            extra.put("error_code", errorCode);
            extra.put("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure goes to both the combined and the error event with status 1. A success in
        // reportResult goes only to the combined event, with status 0.
        reportMonitor(EMULATOR_ALL_EVENT, buildStatusJson(1, errorCode), null, extra);
        reportMonitor(EMULATOR_ERROR_EVENT, buildStatusJson(1, errorCode), null, extra);
        reportDebugLog(extra);
    }

    /**
     * Reports successful emulator detection result.
     *
     * @param costTime Time taken for the request in milliseconds
     * @param isEmulator Whether the device is an emulator
     */
    public void reportResult(long costTime, boolean isEmulator) {
        // Duration goes in the metric; the device id and result go in extra.
        reportMonitor(
                EMULATOR_ALL_EVENT,
                buildStatusJson(0, 0),
                buildDurationJson(costTime),
                buildEmulatorJson(String.valueOf(isEmulator))
        );
        reportDebugLog(buildEmulatorJson(String.valueOf(isEmulator)));
    }

    /**
     * Checks if the device is an emulator by making a network request.
     * Falls back to cached result if request fails.
     *
     * @param emulatorListener Callback to receive the result
     */
    public void checkEmulator(final ICallback<EmulatorResult> emulatorListener) {
        // Wall-clock time, so costTime can come out negative; buildDurationJson drops such values.
        final long startTime = System.currentTimeMillis();
        EmulatorApi emulatorApi = retrofit.create(EmulatorApi.class);
        emulatorApi.queryEmulator(true).enqueue(new ResponseCallback<EmulatorResponse>() {
            @Override
            public void onResponse(Call<EmulatorResponse> call, ApiResponse<EmulatorResponse> response) {
                String errorMessage = "fail";
                int errorCode;
                if (response != null && response.isSuccessful()) {
                    EmulatorResponse emulatorResponse = response.body();
                    // Only code 0 with data counts as a result. It is stored before the listener
                    // runs, so later failures can fall back to it.
                    if (emulatorResponse != null && emulatorResponse.code == 0 &&
                            emulatorResponse.data != null) {
                        boolean isEmulator = emulatorResponse.data.isEmulator;
                        SpHelper.putString(
                                KEY_IS_EMULATOR,
                                String.valueOf(isEmulator),
                                SdkCoreData.getInstance().getAppContext()
                        );

                        if (emulatorListener != null) {
                            EmulatorResult emulatorResult = new EmulatorResult(
                                    emulatorResponse.code, emulatorResponse.message, isEmulator
                            );
                            emulatorListener.onSuccess(emulatorResult);
                        }

                        long endTime = System.currentTimeMillis();
                        // Reported after the listener returns, so slow listener code does not
                        // count toward costTime.
                        reportResult(endTime - startTime, isEmulator);
                        return;
                    }
                    // Starts from the HTTP status, then takes the body's code and message when a
                    // body exists.
                    errorCode = response.code();
                    if (emulatorResponse != null) {
                        errorCode = emulatorResponse.code;
                        errorMessage = emulatorResponse.message;
                    }
                } else {
                    // A null response ends here: the listener is not called and nothing is
                    // reported.
                    if (response == null) {
                        return;
                    }

                    if (response.errorBody() != null) {
                        errorMessage = response.errorBody().toString();
                    }

                    errorCode = response.code();
                    // 0 would read as success downstream, so it is replaced with -1.
                    if (errorCode == 0) {
                        errorCode = -1;
                    }
                }
                handleCachedResult(errorCode, errorMessage, emulatorListener);
            }

            @Override
            public void onFailure(Call<EmulatorResponse> call, Throwable throwable) {
                // Transport failures use -3000 to keep them apart from HTTP and server codes.
                int errorCode = EmulatorDetector.ERROR_REQUEST_FAILED;
                // getMessage may itself be null and is passed on as is.
                String errorMessage = throwable != null ? throwable.getMessage() : "";
                handleCachedResult(errorCode, errorMessage, emulatorListener);
            }
        });
    }
}
