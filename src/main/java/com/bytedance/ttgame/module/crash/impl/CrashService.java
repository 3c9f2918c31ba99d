package com.bytedance.ttgame.module.crash.impl;

import android.content.Context;

import com.bytedance.crash.CrashSdk;
import com.bytedance.ttgame.module.crash.api.ICrashService;

import app.main.CommonParamsProvider;

/** Crash reporting through the crash SDK, with the SDK's common params on each report. */
public class CrashService implements ICrashService {
    private static final String SCENE_TAG = "scene";

    public void init(Context context) {
        CrashSdk.init(context, new CommonParamsProvider());
    }

    @Override
    public void addSceneTag(String scene) {
        CrashSdk.addTag(SCENE_TAG, scene);
    }
}
