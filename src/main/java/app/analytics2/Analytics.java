package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ad.text.XorCodec;
import app.util.DebugConfig;
import app.util2.ContextHolder;
import app.analytics.store.AttributionTracker;
import json.payload.EmptyPayload;
import json.payload.ErrorPayload;
import json.payload.EventPayload;
import json.payload.JsonPayload;
import json.payload.KeyValuePayload;
import json.payload.MapPayload;
import json.payload.NamedCountPayload;
import json.payload.ObjectPayload;
import json.payload.ScreenPayload;
import json.payload.StatusPayload;
import org.json.JSONObject;
import stats.RemoteReporter;
import session.SessionListener;
import session.SessionTracker;

public class Analytics {

    private static String tag ;

    static {
        tag = XorCodec.xorToString(new byte[]{},
                "");
    }

    private static Reporter engine;

    private static SessionTracker monitor;

    public static void clearState() {

    }

    public static String getDeviceId() {
        return CommonUtils.getPrefString(ContextHolder.getContext(),
                XorCodec.xorToString(new byte[]{},
                        ""), "");
    }

    public static void flush() {
        if (engine == null) return;
        engine.flush();
    }

    public static void trackMetric(String k, String v) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg = XorCodec.xorToString(new byte[]{},
                "") + k;
        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(XorCodec.xorToString(new byte[]{},
                ""), new ScreenPayload(k, v), true);
    }

    public static void trackTextEvent(String k, String v, boolean b) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg = XorCodec.xorToString(new byte[]{},
                "") + k;

        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(XorCodec.xorToString(new byte[]{},
                ""), new ErrorPayload(k, v), b);

        if (k.endsWith(XorCodec.xorToString(new byte[]{}, ""))) {
            trackAttributionEvent(k);
        }
    }

    public static void reportSession() {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String s =
                XorCodec.xorToString(new byte[]{},
                        "");
        dispatchEvent(XorCodec.xorToString(new byte[]{},
                ""), new EmptyPayload(), true);
    }

    public static void trackEvent(String k, String v) {
        trackEventWithFlag(k, v, false);
    }


    public static void setReportEnabled(boolean z) {
    }

    public static void setUserId(String s) {
        CommonUtils.setPrefString(ContextHolder.getContext(),
                XorCodec.xorToString(new byte[]{},
                        ""), s);
    }

    public static void trackOrderDetailed(String itemName, String itemId, String itemCategory, String brand, String currency, double price, String id, String idType, String plan, String variant, String device, String source) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }

        String details = XorCodec.xorToString(new byte[]{},
                "") + itemName + XorCodec.xorToString(new byte[]{},
                "") + itemId + XorCodec.xorToString(new byte[]{},
                "") + currency + XorCodec.xorToString(new byte[]{},
                "") + price + XorCodec.xorToString(new byte[]{},
                "") + id + XorCodec.xorToString(new byte[]{}, "") + device;

        sendOrderJson(itemId, currency, price, id, idType, plan, variant, device, source);

        dispatch(XorCodec.xorToString(new byte[]{},
                ""), new EventPayload(itemName, itemId, itemCategory, brand, currency, price, id, idType, plan, variant, device, source));
    }

    public static void trackIntValue(String k, int v) {
        trackIntEvent(k, v, false);
    }

    static void onAppPaused() {
        pauseTracking();
    }

    public static String getSdkVersion() {
        return SessionInfo.getVersionTag();
    }

    private static void resumeTracking() {
        XorCodec.xorToString(new byte[]{},
                "");
        if (engine == null) {
            return;
        }
        engine.onResume();
    }

    public static void attachContext(Context ctx) {
        if (monitor != null) {
            monitor.start(ctx);

            try {

                sendMapEventInternal(XorCodec.xorToString(new byte[]{},
                        ""), new HashMap<String, Object>() {{
                    put(XorCodec.xorToString(new byte[]{},
                            ""), XorCodec.xorToString(new byte[]{}, ""));
                    put(XorCodec.xorToString(new byte[]{},
                            ""), XorCodec.xorToString(new byte[]{}, ""));
                }}, false, false);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            sendMapEventInternal(XorCodec.xorToString(new byte[]{},
                    ""), null, true, false);

            try {

                RemoteReporter.logEvent(ContextHolder.getContext(),
                        XorCodec.xorToString(new byte[]{}, ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLogEnabled(boolean b) {
        Flags.enabled = b;
    }

    public static void trackTransactionFloat(String itemName, String itemId, String itemCategory, String brand, String currency, float price) {
        trackOrder(itemName, itemId, itemCategory, brand, currency, price, null, null, null, null);
    }

    public static void initSdk(Application app, String token) {
        ContextHolder.setContext(app);


        if (engine == null) {
            ReportConfig.setToken(token);

            String msg =
                    XorCodec.xorToString(new byte[]{},
                            "") + token;

            String tokenKey =
                    XorCodec.xorToString(new byte[]{},
                            "");
            CommonUtils.setPrefLong(ContextHolder.getContext(), tokenKey, System.currentTimeMillis());

            try {
                monitor = new SessionTracker();
                monitor.init(app, new SessionListener() {

                    @Override
                    public void onSessionRestart() {
                        if (engine != null) {
                            engine.start();
                        }
                    }

                    @Override
                    public void onBackground() {
                        onAppPaused();
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long startTime,
                                             long duration) {
                        try {
                            RemoteReporter.logEventWithMapAndCount(ContextHolder.getContext(),
                                    XorCodec.xorToString(new byte[]{},
                                            ""), new HashMap<String, Object>(),
                                    (int) duration);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageReport(String sessionId, long startTime,
                                             String screen, long ts, long msgThreadId) {

                    }

                    @Override
                    public void onSessionReport(String sessionId, long startTime,
                                                long endTime, long duration) {

                        try {
                            RemoteReporter.logEventWithMapAndCount(ContextHolder.getContext(),
                                    XorCodec.xorToString(new byte[]{},
                                            ""), new HashMap<String, Object>(),
                                    (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            RemoteReporter.logEvent(ContextHolder.getContext(),
                                    XorCodec.xorToString(new byte[]{}, ""));
                        } catch (Exception e2) {

                        }
                        try {
                            Map<String, Object> props = new HashMap<>();

                            JSONObject element = new JSONObject();
                            element.put(XorCodec.xorToString(new byte[]{}, ""), sessionId);
                            element.put(XorCodec.xorToString(new byte[]{}, ""), startTime);
                            element.put(XorCodec.xorToString(new byte[]{}, ""), endTime);
                            element.put(XorCodec.xorToString(new byte[]{}, ""), duration / 1000.0);
                            props.put(XorCodec.xorToString(new byte[]{}, ""), element);
                            sendMapEventInternal(XorCodec.xorToString(new byte[]{}, ""), props, true, false);

                            String msg2 =
                                    XorCodec.xorToString(new byte[]{}, "")
                                            + (duration / 1000.0);

                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }
                });
            } catch (Exception e2) {

            }

            try {
                if (hasDefaultToken()) {
                    engine = new SecondaryReporter();

                    String msg2 = XorCodec.xorToString(new byte[]{}, "") + token;

                } else {
                    engine = new EventBatcher();
                    String msg2 = XorCodec.xorToString(new byte[]{}, "") + token;

                }
            } catch (Exception e) {

            }
        }
    }

    private static void pauseTracking() {
        XorCodec.xorToString(new byte[]{},
                "");
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        engine.onPause();
    }


    private static void sendOrderJson(String itemId, String currency, double price, String id, String idType, String plan, String variant, String device, String source) {
        try {
            JSONObject outer = new JSONObject();

            JSONObject inner = new JSONObject();
            inner.put(XorCodec.xorToString(new byte[]{}, ""), currency);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), itemId);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), id);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), idType);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), plan);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), variant);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), price);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), device);
            inner.put(XorCodec.xorToString(new byte[]{}, ""), source);

            outer.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{},
                    ""));
            outer.put(XorCodec.xorToString(new byte[]{}, ""), inner);

            sendJsonEvent(XorCodec.xorToString(new byte[]{},
                    ""), outer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendJson(String k, JSONObject v, boolean b) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg =
                XorCodec.xorToString(new byte[]{}, "");
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new ObjectPayload(k, v), b);
    }

    public static void trackTimedEvent(final long duration, final String name, final String value) {

        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }

        if (duration > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {

            XorCodec.xorToString(new byte[]{}, "");


            String time =
                    XorCodec.xorToString(new byte[]{}, "");

            CommonUtils.setPrefString(ContextHolder.getContext(), time, duration + "");


            String currency = XorCodec.xorToString(new byte[]{},
                    "");

            CommonUtils.setPrefString(ContextHolder.getContext(), currency, name);
            ContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DebugConfig.logDebug(tag,
                            XorCodec.xorToString(new byte[]{}, "") + duration + XorCodec.xorToString(new byte[]{}, "") +
                                    name + XorCodec.xorToString(new byte[]{}, "") + value);
                    String v = value;
                    // Drop a trailing slash
                    if (value.charAt(value.length() - 1) == '/') {
                        v = value.substring(0, value.length() - 1);
                    }
                    v = v.replace(XorCodec.xorToString(new byte[]{}, ""), "").replace(XorCodec.xorToString(new byte[]{},
                            ""), XorCodec.xorToString(new byte[]{}, ""));
                    DebugConfig.logDebug(tag, XorCodec.xorToString(new byte[]{}, "")
                            + v);
                    CommonUtils.setPrefString(ContextHolder.getContext(),
                            XorCodec.xorToString(new byte[]{}, ""), v);
                    CommonUtils.setPrefLong(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), duration);

                    engine.stop();
                }
            });
        } else {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
        }

    }

    public static void sendMapEvent(String k, Map<String, Object> v,
                                    boolean now) {
        sendMapEventInternal(k, v, now, true);
    }

    public static void sendJsonEvent(String k, JSONObject v) {
        sendJson(k, v, false);
    }

    public static void reportEvent(String k, JSONObject v) {
        try {
            JSONObject object = new JSONObject();
            object.put(XorCodec.xorToString(new byte[]{},
                    ""), k);
            if (v != null) {

                object.put(XorCodec.xorToString(new byte[]{}, ""), v);
            }
            sendJsonEvent(
                    XorCodec.xorToString(new byte[]{},
                            ""), object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackTransaction(String name, String itemId, String itemCategory, String brand, String currency, double price) {
        trackOrder(name, itemId, itemCategory, brand, currency, price, null, null, null, null);
    }

    public static void trackJson(String k, String v) {
        trackJsonEvent(k, v, false);
    }

    public static void sendMap(String k, Map<String, Object> v) {
        sendMapEvent(k, v, false);
    }

    public static void trackStringEvent(String k, String v) {
        trackTextEvent(k, v, false);
    }

    public static void trackValue(String k, String v) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg =
                XorCodec.xorToString(new byte[]{}, "") + k;
        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(XorCodec.xorToString(new byte[]{},
                ""), new StatusPayload(k, v), true);


    }

    public static void uploadFile(final String requestId, String url) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(url)) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }

        XorCodec.xorToString(new byte[]{}, "");

        final String finalUploadUrl = url;
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DebugConfig.logDebug(tag,
                        XorCodec.xorToString(new byte[]{}, "") + requestId
                                + XorCodec.xorToString(new byte[]{}, "")
                                + finalUploadUrl);
                String v = finalUploadUrl;
                // Drop a trailing slash
                if (v.charAt(v.length() - 1) == '/') {
                    v = v.substring(0, v.length() - 1);
                }
                CommonUtils.setPrefString(ContextHolder.getContext(),
                        XorCodec.xorToString(new byte[]{},
                                ""), v);

                DebugConfig.logDebug(tag,
                        XorCodec.xorToString(new byte[]{}, "") + finalUploadUrl);

                CommonUtils.setPrefString(ContextHolder.getContext(), XorCodec.xorToString(
                        new byte[]{}, ""), requestId);
                engine.stop();
                try {
                    RemoteReporter.logEventWithValue(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), finalUploadUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static boolean hasDefaultToken() {
        return ReportConfig.hasDefaultToken();
    }

    public static void setEnabled(boolean b) {
        String msg =
                XorCodec.xorToString(new byte[]{}, "") + b;

        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        engine.setEnabled(b);
    }

    public static void trackEventWithFlag(String k, String v, boolean now) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg = XorCodec.xorToString(new byte[]{}, "");
        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(
                XorCodec.xorToString(new byte[]{}, ""),
                new KeyValuePayload(k, v), now);
    }

    private static void trackAttributionEvent(String k) {
        try {
            AttributionTracker.trackSimpleEvent(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAnalytics(Application app) {
        String key = ReportConfig.getToken();
        if (TextUtils.isEmpty(key)) key =
                XorCodec.xorToString(new byte[]{},
                        "");
        initSdk(app, key);
    }

    public static void trackIntEvent(String k, int v, boolean now) {

        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg =
                XorCodec.xorToString(new byte[]{}, "")
                        + k;
        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(XorCodec.xorToString(new byte[]{},
                ""), new NamedCountPayload(k, v), now);
        trackAttributionEvent(k);

    }

    public static void sendMapEventInternal(String k, Map<String, Object> v, boolean now, boolean record) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg = XorCodec.xorToString(new byte[]{},
                "");
        if (TextUtils.isEmpty(k)) return;
        dispatchEvent(XorCodec.xorToString(new byte[]{}, ""), new MapPayload(k, v), now);
    }

    public static void trackJsonEvent(String k, String v, boolean now) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        String msg =
                XorCodec.xorToString(new byte[]{},
                        "");
        try {
            JSONObject object = new JSONObject(v);
            sendJson(k, object, now);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void trackOrder(String itemName, String itemId, String itemCategory, String brand, String currency, double price, String id, String idType, String plan, String variant) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }

        String msg = XorCodec.xorToString(new byte[]{},
                "")
                + itemName
                + XorCodec.xorToString(new byte[]{},
                "") + itemId
                + XorCodec.xorToString(new byte[]{},
                "") + currency
                + XorCodec.xorToString(new byte[]{}, "") + price;
        sendOrderJson(itemId, currency, price, id, idType, plan, variant, null, null);
        dispatch(XorCodec.xorToString(new byte[]{}, ""), new EventPayload(itemName, itemId, itemCategory, brand, currency, price, id, idType, plan, variant));
    }

    private static void dispatch(String type, JsonPayload p) {
        dispatchEvent(type, p, true);
    }

    private static void dispatchEvent(String type, JsonPayload p, boolean now) {
        if (engine == null) {
            Log.e(tag, XorCodec.xorToString(new byte[]{},
                    ""));
            return;
        }
        engine.submit(type, p, now);
    }
}
