package app.main;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

/** Where the cloud config comes from. */
interface CloudDataSource {
    LiveData<Resource<RequestCloudData>> loadCloudConfig();
}
