/*
 * Counts app launches in persistent storage and, at chosen counts, reports engagement events to
 * Firebase Analytics and to AttributionTracker. onLaunch is the entry point: initialize records
 * the first-launch time, builds the milestone set and obtains the Firebase instance. It then bumps
 * a per-day session counter (reset when advanceDayIfDue reports a new day) and a lifetime launch
 * counter. Those counters drive a revenue event, sendMilestone and sendRetentionEvent, which both
 * rely on daysSinceFirstLaunch. checkDailyEvents reruns the retention check without counting a
 * session, and all counters live in the storage reached through AppUtils.
 */
package ads5;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ad.text.XorCodec;
import app.analytics.store.AttributionTracker;
import app.analytics2.Analytics;
import app.util.AppUtils;
import com.unity3d.sdk.core.SdkState;

import java.util.HashSet;
import java.util.Set;

/**
 * User engagement and lifecycle tracking
 */
public class AnalyticsTracker {

    private final String tag = XorCodec.xorToString(new byte[]{}, "");

    private static String firstLaunchKey = XorCodec.xorToString(new byte[]{}, "");

    private static String sessionCountKey = XorCodec.xorToString(new byte[]{}, "");

    private static String lastSessionKey = XorCodec.xorToString(new byte[]{}, "");

    public static String launchCountKey = XorCodec.xorToString(new byte[]{}, "");

    private static String retentionCountKey = XorCodec.xorToString(new byte[]{}, "");

    private static String retentionSentKey = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Eager singleton; with the private constructor, getInstance always returns this one object,
     * so analytics and milestones are shared by every caller.
     */
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Stays null until ensureAnalytics runs; every reporting path checks it and skips instead of
     * failing.
     */
    private FirebaseAnalytics analytics = null;
    /**
     * Daily session counts that trigger sendMilestone; null until initialize builds it, so
     * sendMilestone does nothing before the first onLaunch.
     */
    private Set<Integer> milestones;

    private AnalyticsTracker() {}

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the Firebase instance lazily for the application held by SdkState; later calls keep
     * the first instance.
     */
    public void ensureAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(SdkState.getApplication());
        }
    }

    public void onLaunch() {
        try {
            XorCodec.xorToString(new byte[]{}, "");

            // Must run first: it stores the first-launch time that daysSinceFirstLaunch reads and
            // sets analytics, without which the revenue, milestone and retention steps all return
            // early.
            initialize();

            boolean newDay = advanceDayIfDue();
            // Resetting before the increment makes the first launch of a new day count as session
            // 1.
            if (newDay) AppUtils.putInt(SdkState.getApplication(), sessionCountKey, 0);

            int sessions = AppUtils.getInt(SdkState.getApplication(), sessionCountKey, 0) + 1;
            AppUtils.putInt(SdkState.getApplication(), sessionCountKey, sessions);

            // Lifetime count, never reset here, unlike the daily session counter.
            int totalLaunches = AppUtils.getInt(SdkState.getApplication(), launchCountKey, 0) + 1;
            AppUtils.putInt(SdkState.getApplication(), launchCountKey, totalLaunches);

            // These checks use the daily count, so they can fire again on any day that reaches 5
            // or 8 launches.
            if (sessions == 5) {
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            }
            if (sessions == 8) {
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            }

            // A separate try, so a failure while building the revenue event still lets milestone
            // and retention reporting run.
            try {
                if (totalLaunches >= 8 && analytics != null) {
                    Application application = SdkState.getApplication();
                    float totalRev = AppUtils.getFloat(application,
                            XorCodec.xorToString(new byte[]{}, ""), 0.0f);
                    Bundle p = new Bundle();
                    p.putString(XorCodec.xorToString(new byte[]{}, ""),
                            XorCodec.xorToString(new byte[]{}, ""));
                    // The stored float is scaled by 7.85 before logging, e.g. a stored 2.0 is sent
                    // as 15.7.
                    p.putFloat(XorCodec.xorToString(new byte[]{}, ""), totalRev * 7.85f);
                    p.putString(XorCodec.xorToString(new byte[]{}, ""), Analytics.getDeviceId());
                    p.putString(XorCodec.xorToString(new byte[]{}, ""), Analytics.getSdkVersion());
                    p.putLong(XorCodec.xorToString(new byte[]{}, ""), System.currentTimeMillis());
                    analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), p);
                }
            } catch (Exception e) { e.printStackTrace(); }

            sendMilestone(sessions);
            // Passing true counts this launch toward the first-day retention tally.
            sendRetentionEvent(true);

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Rechecks retention without counting a session, since isNewSession is false.
     */
    public void checkDailyEvents() {
        sendRetentionEvent(false);
    }

    /**
     * Acts only in the first two days. On day 0 each new session bumps the retention counter and
     * returns. On day 1 it logs once per threshold reached, then sets the sent flag so logging
     * happens at most once. Day-0 calls with isNewSession false log nothing, because logging needs
     * daysSince to be 1.
     */
    private void sendRetentionEvent(boolean isNewSession) {
        long daysSince = daysSinceFirstLaunch();
        if (daysSince > 1) return;
        if (analytics == null) return;

        int dailySessions = AppUtils.getInt(SdkState.getApplication(), retentionCountKey, 0);
        if (daysSince == 0 && isNewSession) {
            AppUtils.putInt(SdkState.getApplication(), retentionCountKey, dailySessions + 1);
            return;
        }
        // Fewer than 3 day-0 sessions reaches no threshold, so it returns without setting the sent
        // flag.
        if (dailySessions < 3) return;

        if (daysSince == 1) {
            boolean alreadySent = AppUtils.getBoolean(SdkState.getApplication(), retentionSentKey, false);
            if (!alreadySent) {
                int[] thresholds = {3, 5, 8, 12, 15, 20, 25};

                // one event for every threshold reached on the first day
                for (int i = 0; i < thresholds.length; i++) {
                    // Example: 9 sessions on day 0 meets 3, 5 and 8, so three events are logged on
                    // day 1; the index picks each event name.
                    if (dailySessions >= thresholds[i]) {
                        String eventName;
                        switch (i) {
                            case 0:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 1:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 2:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 3:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 4:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 5:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            case 6:
                                eventName = XorCodec.xorToString(new byte[]{}, "");
                                break;
                            default:
                                // Not reached while thresholds has seven entries, since i stays
                                // within 0 to 6.
                                eventName = "";
                        }
                        analytics.logEvent(eventName, null);
                    }
                }
                // Set after the loop, so later day-1 calls skip logging.
                AppUtils.putBoolean(SdkState.getApplication(), retentionSentKey, true);
            }
        }
    }

    /**
     * Logs to both Firebase and AttributionTracker when the daily count is in milestones, but only
     * on day 0 (3, 5, 10, 15) or day 2 (3, 5, 10). Day 1 and day 3 onward log nothing, and 15 on
     * day 2 logs nothing.
     */
    private void sendMilestone(int sessions) {
        if (analytics == null || milestones == null) return;
        if (!milestones.contains(sessions)) return;

        long daysSince = daysSinceFirstLaunch();
        if (daysSince == 0) {
            if (sessions == 3) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            } else if (sessions == 5) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            } else if (sessions == 10) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            } else if (sessions == 15) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            }
        } else if (daysSince == 2) {
            if (sessions == 3) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            } else if (sessions == 5) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            } else if (sessions == 10) {
                analytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
                AttributionTracker.trackSimpleEvent(XorCodec.xorToString(new byte[]{}, ""));
            }
        }
    }

    /**
     * Compares whole-hour indices since the epoch rather than raw milliseconds. Example: stored
     * hour 100 and current hour 150 give a difference of 50, so daysToAdvance is 2 and the stored
     * time moves forward 48 hours, keeping its time of day instead of jumping to now.
     */
    private boolean advanceDayIfDue() {
        long lastSession = AppUtils.getLong(SdkState.getApplication(), lastSessionKey, 0L);
        long now = System.currentTimeMillis();
        int currentHour = (int) (now / 3600000L);
        int lastHour = (int) (lastSession / 3600000L);
        int hoursDiff = currentHour - lastHour;
        if (hoursDiff >= 24) {
            int daysToAdvance = hoursDiff / 24;
            long newLastSession = lastSession + (daysToAdvance * 24 * 60 * 60 * 1000L);
            // With nothing stored (0) the hour gap is huge, so the first call returns true and
            // stores now.
            AppUtils.putLong(SdkState.getApplication(), lastSessionKey, lastSession != 0 ? newLastSession : now);
            return true;
        }
        return false;
    }

    /**
     * Whole 24-hour periods since first launch, truncated: 30 hours gives 1; returns 0 when no
     * first launch is stored.
     */
    private long daysSinceFirstLaunch() {
        long firstLaunch = AppUtils.getLong(SdkState.getApplication(), firstLaunchKey, 0L);
        if (firstLaunch == 0) return 0;
        return (System.currentTimeMillis() - firstLaunch) / 86400000L;
    }

    private void initialize() {
        // Written only when unset, so the first-launch time survives later launches.
        if (AppUtils.getLong(SdkState.getApplication(), firstLaunchKey, 0L) == 0) {
            AppUtils.putLong(SdkState.getApplication(), firstLaunchKey, System.currentTimeMillis());
        }
        if (milestones == null) {
            milestones = new HashSet<Integer>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(10);
            milestones.add(15);
        }
        ensureAnalytics();
    }
}
