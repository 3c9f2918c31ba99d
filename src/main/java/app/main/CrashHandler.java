/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the
 * previous one. An uncaught throwable goes to the registered listeners in order, unless an
 * OutOfMemoryError sits in its cause chain. If a listener handles it on the thread named main, the
 * handler re-enters Looper.loop so the event loop keeps running. Unhandled errors, out-of-memory
 * errors and failures during handling go to the previous handler. The listener list is guarded by
 * its own lock.
 */
package app.main;

import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final List<CrashListener> listeners = new LinkedList<>();

    private boolean installed;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**检查oom的最大深度。*/
    private static final int MAX_CAUSE_DEPTH = 20;


    /**
     * 交给安装前的默认处理器处理。
     */
    private void delegateToDefault(Thread uncaughtThread, Throwable error) {
        // 原处理器可能为空，也可能就是本处理器
        if (this.defaultHandler != null && this.defaultHandler != this) {
            // Skipping this handler itself avoids calling back into uncaughtException without end.
            this.defaultHandler.uncaughtException(uncaughtThread, error);
        }
    }

    /**
     * Asserts whether there is an OOM exception.
     */
    private boolean isOutOfMemoryError(Throwable error) {
        if (error == null) {
            return false;
        }

        int depth = 0;
        while (error != null) {
            try {
                if (error instanceof OutOfMemoryError) {
                    return true;
                }
                // The instance check runs before the depth check, so at most 22 throwables of the
                // cause chain are inspected; this also ends a circular cause chain.
                if (depth > MAX_CAUSE_DEPTH) {
                    return false;
                }
                depth++;
                error = error.getCause();
            } catch (Throwable ignored) {
                // A throwable whose getCause fails is treated as not out of memory.
                break;
            }
        }
        return false;
    }

    /**
     * 依次交给监听器处理，任一监听器返回true即视为已处理。
     */
    private boolean handleByListeners(Thread uncaughtThread, Throwable error) {
        // An exception thrown by a listener ends the walk and reports the error as unhandled, so
        // later listeners are not asked.
        try {
            synchronized (listeners) {
                for (final CrashListener listener : listeners) {
                    if (listener.onUncaughtException(uncaughtThread, error)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public boolean addListener(CrashListener listener) {
        synchronized (listeners) {
            return this.listeners.add(listener);
        }
    }

    public void install() {
        if (this.installed)
            return;

        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (this.defaultHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else {
            //默认处理器已是本处理器，没有可转交的处理器
            this.defaultHandler = null;
        }
        this.installed = true;
    }

    public boolean removeListener(CrashListener listener) {
        synchronized (listeners) {
            return this.listeners.remove(listener);
        }
    }

    @Override
    public void uncaughtException(Thread uncaughtThread, Throwable error) {
        try {
            if (!isOutOfMemoryError(error) && handleByListeners(uncaughtThread, error)) {
                // 即使将处理应用程序崩溃，也要确保我们的事件循环继续运行
                if (uncaughtThread != null && uncaughtThread.getName().equals("main")) {
                    while (true) {
                        try {
                            // Looper.loop is re-entered whenever it returns. A handled Exception
                            // restarts it, while an Error escapes this catch and reaches the outer
                            // one.
                            while (true) {
                                Looper.loop();
                            }
                        } catch (Exception e) {
                            // 循环中又出现异常时，再交给监听器处理
                            error = e;
                            if (isOutOfMemoryError(error) || !handleByListeners(uncaughtThread, error)) {
                                break;
                            }
                        }
                    }
                } else {
                    // On any other thread a handled error simply ends here, and the previous
                    // handler is not called.
                    return;
                }
            }
            // OOM 或没有监听器处理此异常时交给默认处理器
            delegateToDefault(uncaughtThread, error);
        } catch (Throwable e) {
            // A failure while handling passes the new throwable, not the original one, to the
            // previous handler.
            delegateToDefault(uncaughtThread, e);
        }
    }
}
