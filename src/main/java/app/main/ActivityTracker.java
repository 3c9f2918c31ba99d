/*
 * Remembers, for each lifecycle state, the activity that most recently entered it, so code without
 * an activity of its own can fetch one, for example the one last resumed. registerCallbacks must
 * run once with the Application before getActivity returns anything; the lifecycle callbacks then
 * overwrite the map slot keyed by the matching STATE_ constant. Slots hold weak references, so a
 * stored activity can still be collected.
 */
package app.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class ActivityTracker {
    public final static int STATE_RESUMED = 0;
    public final static int STATE_PAUSED = 1;
    public final static int STATE_STOPPED = 2;
    public final static int STATE_DESTROYED = 3;
    private static Map<Integer, WeakReference<Activity>> activities = new HashMap<>();
    private static WeakReference<Activity> resumedActivity = null;
    private static WeakReference<Activity> pausedActivity = null;
    private static WeakReference<Activity> stoppedActivity = null;
    private static WeakReference<Activity> destroyedActivity = null;
    private ActivityTracker() {

    }
    /**
     * Gives null when no activity has reached that state yet or when the stored one was collected;
     * only keys 0 to 3 are ever written.
     */
    public static Activity getActivity(int state) {
        if (activities.get(state) != null) {
            return activities.get(state).get();
        }
        return null;
    }

    public static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwrites the slot: if A resumes and then B resumes, STATE_RESUMED yields B; A
                // stays here after it pauses until another activity resumes.
                activities.put(STATE_RESUMED, new WeakReference<>(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activities.put(STATE_PAUSED, new WeakReference<>(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activities.put(STATE_STOPPED, new WeakReference<>(activity));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.put(STATE_DESTROYED, new WeakReference<>(activity));
            }
        });
    }
}
