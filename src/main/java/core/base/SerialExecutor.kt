/*
 * Runs submitted jobs one at a time, in submission order, on one shared background thread.
 */
package core.base

import java.util.concurrent.Executors

object SerialExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    init {
        // 提前启动工作线程
        executor.execute { }
    }

    fun execute(job: Runnable) {
        executor.execute(job)
    }
}
