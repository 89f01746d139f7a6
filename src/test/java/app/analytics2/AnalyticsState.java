package app.analytics2;

import java.lang.reflect.Field;

import session.SessionTracker;

/**
 * Analytics and its session tracker keep their engine and started flags in statics, which outlive a test's
 * application: each test starts from none.
 */
public final class AnalyticsState {

    private AnalyticsState() {
    }

    public static void reset() throws Exception {
        set(Analytics.class, "engine", null);
        set(Analytics.class, "monitor", null);
        set(SessionTracker.class, "initialized", false);
        set(SessionTracker.class, "started", false);
        ReportConfig.setToken("");
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
