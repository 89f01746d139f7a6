/*
 * Forwards analytics calls to RemoteReporter and times named events. startTiming stores a
 * wall-clock start per event name in a shared map. endTiming later computes the elapsed
 * milliseconds, reports them as the event's count when under a limit, and removes the entry. All
 * map access is synchronized on the map itself.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stats.RemoteReporter;

public class EventTracker {

    /**
     * Keyed by event name; starting the same name again overwrites the earlier start.
     */
    private static final Map<String, Long> timers = new HashMap<>();

    public static long endTiming(Context context, String eventName) {
        // 2147483 is the whole seconds in Integer.MAX_VALUE milliseconds.
        return endTimingWithLimit(context, eventName, 2147483);
    }

    public static void logEvent(Context context, String eventName) {
        RemoteReporter.logEvent(context, eventName);
    }

    public static void logEventNow(Context context, String eventName) {
        RemoteReporter.logEventNow(context, eventName);
    }

    public static void startTiming(Context context, String eventName) {
        synchronized (timers) {
            timers.put(eventName, System.currentTimeMillis());
        }
    }

    public static void logException(Context context, Throwable throwable) {
        RemoteReporter.logException(context, throwable);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
        RemoteReporter.logEventWithValue(context, eventName, value);
    }

    public static void logEventWithMap(Context context, String eventName, Map<String, String> params) {
        RemoteReporter.logEventWithMap(context, eventName, params);
    }

    public static void logEventWithMapAndCount(Context context, String eventName, Map<String, String> params, int count) {
        RemoteReporter.logEventWithMapAndCount(context, eventName, params, count);
    }

    public static void logEventIfInRange(Context context, String eventName, Map<String, String> params, int count, int maxCount) {
        // Both bounds are exclusive: a count of 0 or exactly maxCount is not reported.
        if (count > 0 && count < maxCount) {
            RemoteReporter.logEventWithMapAndCount(context, eventName, params, count);
        }
    }

    /**
     * Returns the elapsed milliseconds, or 0 when no start was recorded or anything throws. The
     * difference is cast to int, so only spans below Integer.MAX_VALUE milliseconds keep their
     * value.
     */
    public static long endTimingWithLimit(Context context, String eventName, int maxDurationSeconds) {
        try {
            synchronized (timers) {
                Long startTime = timers.get(eventName);
                if (startTime == null) {
                    return 0;
                }
                int elapsedTime = (int) (System.currentTimeMillis() - startTime);

                // Whole seconds are compared: 2500 ms gives 2 and is reported only when the limit
                // is above 2.
                if (elapsedTime > 0 && elapsedTime / 1000 < maxDurationSeconds) {
                    logEventWithMapAndCount(context, eventName, null, elapsedTime);
                }
                // The entry is removed even when nothing was reported, and the elapsed time is
                // still returned.
                timers.remove(eventName);

                return elapsedTime;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
