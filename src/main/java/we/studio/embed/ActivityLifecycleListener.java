package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities. When the count goes from none to one the user has come back
 * to the app, which ends the BR timer a click started.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Lifecycle callbacks arrive on the main thread, so this counter is touched from one thread
     * only.
     */
    private int mStartedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the move from 0 to 1 interrupts the
        // timer.
        if (mStartedCount++ == 0) {
            TimerHandler.getInstance(activity).interruptBRTimer();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a matching start, as with an activity started before this listener was
        // registered, must not drive the count below 0.
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
