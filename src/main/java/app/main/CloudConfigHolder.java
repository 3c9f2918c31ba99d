/*
 * Holds a LiveData of cloud configuration that reloads from a CloudDataSource on each refresh.
 * Each refresh pushes null into a trigger LiveData. switchMap then asks the source for a new
 * LiveData and forwards its values to getCloudLiveData observers. The trigger starts with no
 * value, so nothing loads before the first refresh.
 */
package app.main;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

/**
 * maintain a LiveData that stores the cloud configuration
 */
public class CloudConfigHolder {
    private final MutableLiveData<Resource<RequestCloudData>> refreshTrigger = new MutableLiveData<>();
    private LiveData<Resource<RequestCloudData>> cloudLiveData;


    public CloudConfigHolder(CloudDataSource loader) {
        cloudLiveData = Transformations.switchMap(refreshTrigger, input -> {
            return CloudConfigHolder.switchSource(loader, input);
        });
    }

    private static LiveData switchSource(CloudDataSource dataSource, Resource input) {
        return dataSource.loadCloudConfig();
    }


    /**
     * Refresh the results in the LiveData
     */
    public void refresh() {
        // setValue may only be called on the main thread, so other threads use postValue, which
        // delivers later on the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            refreshTrigger.setValue(null);
        } else {
            refreshTrigger.postValue(null);
        }
    }

    public LiveData<Resource<RequestCloudData>> getCloudLiveData() {
        return cloudLiveData;
    }

}
