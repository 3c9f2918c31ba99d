/*
 * Keeps a process-wide list of activities in push order, reached through one lazily built
 * instance. pushActivity records an activity, while finishAll and finishActivity only ask
 * activities to finish and never remove them.
 */
package app.main

import android.app.Activity
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import java.util.Stack

class ActivityStackManager private constructor() {
    private val activities = Stack<Activity>()
    fun getActivityCount(): Int {
        return activities.size
    }

    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishAll() {
        for (item in activities) {
            item?.let {
                if (!it.isFinishing) {
                    it.finish()
                }
            }
        }
    }

    /**
     * Drops the activity only once it is finishing, so calling this before finish() leaves it
     * counted.
     */
    fun popFinishedActivity(activity: Activity) {
        if (activities.contains(activity) && activity.isFinishing) {
            activities.remove(activity)
        }
    }

    fun finishActivity(activity: Activity) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    companion object {
        val instance: ActivityStackManager by lazy { ActivityStackManager() }

        var exitCallback: IExitWebViewCallback? = null
    }
}
