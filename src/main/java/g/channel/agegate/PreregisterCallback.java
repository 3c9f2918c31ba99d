/*
 * Two-way result for preregister reward queries, both methods declared for the main thread;
 * success data may be null.
 */
package g.channel.agegate;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public interface PreregisterCallback<T> {
    @MainThread
    void onSuccess(@Nullable T data);

    @MainThread
    void onFailed(int code, String msg);
}
