/*
 * Crash plugin that claims SQLite storage failures (disk full, cannot open, disk I/O) raised on a
 * background thread while no CrashGuard is active. For those it returns true and, when a listener
 * was given, passes the thread and exception to it on the main thread.
 */
package app.main

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import com.bytedance.ttgame.framework.module.network.AppExecutors
import core.base.CrashGuard

class DatabaseExceptionPlugin(private val listener: ExceptionListener?) : CrashPlugin() {

    interface ExceptionListener {
        fun onException(thread: Thread?, throwable: Throwable?)
    }

    override fun getName(): String {
        return "DatabaseExceptionPlugin"
    }

    /**
     * Every check must pass before the result can be true; other SQLiteException subtypes return
     * false.
     */
    override fun handleException(thread: Thread, throwable: Throwable): Boolean {
        if(throwable !is SQLiteException) {
            return false
        }

        if("main" == thread.name) {
            return false
        }

        if(CrashGuard.activeCount() > 0) {
            return false
        }

        val isReportedException: Boolean = throwable is SQLiteFullException ||
                throwable is SQLiteCantOpenDatabaseException ||
                throwable is SQLiteDiskIOException

        // 仅将存储相关的 SQLite 异常在主线程交给监听者处理
        if(isReportedException && listener != null) {
            // Posted to the main thread, so the listener runs after this method has already
            // returned.
            AppExecutors.getInstance().mainThread().execute { listener.onException(thread, throwable) }
        }

        return isReportedException
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
