package core.base;

import com.bytedance.retrofit2.Call;

/**
 * Receives the result of Call.enqueue on the main thread: the response for any HTTP status, or
 * the failure when no response was read.
 */
public interface ResponseCallback<T> {
    void onResponse(Call<T> call, ApiResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
