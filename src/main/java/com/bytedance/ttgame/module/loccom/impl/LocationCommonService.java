package com.bytedance.ttgame.module.loccom.impl;

import android.content.Context;

import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/** Serves the location that LocationCommon cached from the last IP lookup. */
public class LocationCommonService implements ILocationCommonService {
    @Override
    public Location getLocationInfo(Context context) {
        return LocationCommon.getLocationInfoFromSp(context);
    }
}
