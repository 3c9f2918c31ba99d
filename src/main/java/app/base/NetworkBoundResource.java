package app.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.Resource;

/**
 * Serves a value from the local cache and, when shouldFetch allows, refreshes it from the network:
 * a successful reply with a body is saved and the cache read again; any other reply goes to
 * onFetchFailed and the cached value is served as an error. Build it on the main thread.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final AppExecutors appExecutors;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful() && response.body() != null) {
                appExecutors.networkIO().execute(() -> {
                    saveCallResult(response.body());
                    appExecutors.mainThread().execute(() ->
                            result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData))));
                });
            } else {
                onFetchFailed(response.body());
                result.addSource(dbSource, newData -> result.setValue(Resource.error(response.errorMessage(), newData)));
            }
        });
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    protected void onFetchFailed(RequestType item) {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
