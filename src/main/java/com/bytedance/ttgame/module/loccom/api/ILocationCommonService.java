package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/** The device's location as last located by IP; null when none is known yet. */
public interface ILocationCommonService extends IService {
    Location getLocationInfo(Context context);
}
