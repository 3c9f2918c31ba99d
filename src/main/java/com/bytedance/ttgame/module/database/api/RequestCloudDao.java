package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;

/** The cached cloud config: one row, id 1, replaced on each save. */
public interface RequestCloudDao {
    void insert(RequestCloudData data);

    LiveData<RequestCloudData> getLast();

    RequestCloudData getLastWithThread();
}
