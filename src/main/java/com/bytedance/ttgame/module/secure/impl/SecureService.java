/*
 * Gathers the device's security state for reports. onInit supplies the Context and SdkConfig,
 * setParams supplies the device and install ids, and onRelease clears only the ids.
 * isEmulatorBackUp passes EmulatorDetector's result straight to the caller after logging it.
 * reportNow assembles one JSON object from whatever is known at that moment and sends it as a
 * secure_report event.
 */
package com.bytedance.ttgame.module.secure.impl;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.EmulatorDetector;
import app.main.EmulatorReporter;
import core.base.SpHelper;
import timber.log.Timber;

/**
 * The device's security state: the emulator check against the game server, and reports of the
 * device, the user and the last emulator verdict for a scene.
 */
public class SecureService implements ISecureService {
    private static final String TAG = "gsdk_secure_service";
    private static final String REPORT_EVENT = "secure_report";

    private Context context;
    private SdkConfig sdkConfig;
    /**
     * Volatile, so ids set by setParams on one thread are seen by a report on another; they are
     * null until set and after onRelease.
     */
    private volatile String did;
    private volatile String iid;

    public void onInit(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    public void onRelease() {
        did = null;
        iid = null;
    }

    @Override
    public void setParams(String did, String iid) {
        this.did = did;
        this.iid = iid;
    }

    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        EmulatorDetector.getInstance().checkEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                EmulatorReporter.logEmulatorMessage("is_emulator: " + result.isEmulator);
                // Invoked on whatever thread the detector calls back on; no thread switch happens
                // here.
                callback.OnSuccess(result.isEmulator, result.msg);
            }

            @Override
            public void onFailed(EmulatorResult result) {
                EmulatorReporter.logEmulatorMessage("emulator check failed: " + result.code + " " + result.msg);
                callback.OnFailed(result.code, result.msg);
            }
        });
    }

    @Override
    public void reportNow(String scene) {
        JSONObject report = new JSONObject();
        try {
            report.put("scene", scene);
            // JSONObject.put with a null value removes the key, so before onInit or setParams the
            // report simply lacks app_id, device_id or install_id.
            report.put("app_id", sdkConfig == null ? null : sdkConfig.appId);
            report.put("device_id", did);
            report.put("install_id", iid);
            BsdkUserInfoContext user = SecureCommon.getUserInfoContext();
            // User fields are added only when a user context exists.
            if (user != null) {
                report.put("user_id", user.getUserId());
                report.put("user_type", user.getUserType());
            }
            if (context != null) {
                // The last stored verdict, or UNKNOWN_VALUE if none was stored; it needs the
                // Context, so it is absent before onInit.
                report.put("is_emulator", SpHelper.getString(EmulatorDetector.KEY_IS_EMULATOR, context, EmulatorDetector.UNKNOWN_VALUE));
            }
        } catch (JSONException e) {
            // A JSON error is logged, and the report is still sent with the fields put so far.
            Timber.tag(TAG).w(e);
        }
        SdkCoreData.getInstance().sendLog(REPORT_EVENT, report);
    }
}
