/*
 * Logs the simple class name of each activity at info level. MXBaseActivity calls start and stop
 * from onStart and onStop, so every screen is reported in pairs.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: it writes each screen's start and stop
 * to the log.
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void start(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public static void stop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
