/*
 * Reports a retention milestone at most once per install. When called between 25 and 48 whole
 * hours after the stored install time, logRetentionEvents logs one Firebase Analytics event and
 * one attribution event, each guarded by its own persisted boolean. The install time is stored by
 * the first getHoursSinceInstall call, so the clock starts at the first check. The Firebase half
 * needs initAnalytics first; the attribution half does not.
 */
package ads5;

import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;

/**
 * 留存事件上报：安装后第 24~48 小时内，Firebase 事件与归因事件各上报一次
 */
public class RetentionTracker {
    /**
     * Preference keys for the two sent flags and the install timestamp, assigned once by the
     * static block.
     */
    private static String dayOneEventSentKey = "";
    private static String dayTwoEventSentKey = "";
    private static String installTimeKey = "";
    private static final RetentionTracker instance = new RetentionTracker();
    private final String eventName = XorCodec.xorToString(
            new byte[]{},
            ""
    );
    public boolean enabled = false;
    /**
     * Null until initAnalytics runs; the Firebase event is skipped while it is null.
     */
    private com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics = null;

    static {
        dayOneEventSentKey = XorCodec.xorToString(
                new byte[]{},
                ""
        );
        dayTwoEventSentKey = XorCodec.xorToString(
                new byte[]{},
                ""
        );
        installTimeKey = XorCodec.xorToString(
                new byte[]{},
                ""
        );
    }

    private RetentionTracker() {
    }

    /**
     * Returns with the sent flag unset when Firebase is not ready, so a later call inside the
     * window can still send it. The flag is written only after logEvent.
     */
    private void logDayOneEvent() {
        if (this.firebaseAnalytics == null) return;
        if (getHoursSinceInstall() <= 24 || getHoursSinceInstall() > 48) return;
        boolean alreadySent = app.util.AppUtils.getBoolean(com.unity3d.sdk.core.SdkState.getApplication(), dayOneEventSentKey, false);
        if (alreadySent) return;
        this.firebaseAnalytics.logEvent(XorCodec.xorToString(new byte[]{}, ""), null);
        app.util.AppUtils.putBoolean(com.unity3d.sdk.core.SdkState.getApplication(), dayOneEventSentKey, true);
    }

    public static RetentionTracker getInstance() {
        return instance;
    }

    /**
     * Counts whole epoch hours, not elapsed time: installing at 10:59 and checking at 11:01 the
     * next day gives 25 hours, about 24 hours 2 minutes later. When no timestamp is stored, the
     * current time is saved and 0 is returned.
     */
    private int getHoursSinceInstall() {
        long installTimestamp = app.util.AppUtils.getLong(com.unity3d.sdk.core.SdkState.getApplication(), installTimeKey, 0L);
        long now = System.currentTimeMillis();
        int currentHour = (int) (now / 3600000);
        int installHour = (int) (installTimestamp / 3600000);
        if (installTimestamp == 0L) {
            String s = XorCodec.xorToString(new byte[]{}, "");
            app.util.AppUtils.putLong(com.unity3d.sdk.core.SdkState.getApplication(), installTimeKey, now);
            // 首次记录安装时间，视为刚安装
            installHour = currentHour;
        }
        return currentHour - installHour;
    }

    /**
     * Both checks run on every call; each decides on its own whether it is inside the window and
     * not yet sent.
     */
    public void logRetentionEvents() {
        logDayOneEvent();
        logDayTwoEvent();
    }

    public void logDayTwoEvent() {
        if (getHoursSinceInstall() <= 24 || getHoursSinceInstall() > 48) return;
        boolean alreadySent = app.util.AppUtils.getBoolean(com.unity3d.sdk.core.SdkState.getApplication(), dayTwoEventSentKey, false);
        if (alreadySent) return;
        app.analytics.store.AttributionTracker.trackEvent(XorCodec.xorToString(
                new byte[]{},
                ""
        ));
        app.util.AppUtils.putBoolean(com.unity3d.sdk.core.SdkState.getApplication(), dayTwoEventSentKey, true);
    }

    public void initAnalytics() {
        if (this.firebaseAnalytics == null) {
            this.firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(SdkState.getApplication());
        }
    }
}
