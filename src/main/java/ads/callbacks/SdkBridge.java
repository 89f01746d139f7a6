/*
 * Exposes static entry points that the LayaAir JavaScript side calls, and routes each one to ad,
 * offer-wall, analytics, vibration, settings or app-store helpers. Methods named reply* work out a
 * value at once and return it through ExportJavaFunction.CallBackToJS. Many other commands are
 * wrapped in a Runnable and posted to SdkState's main handler, so they take effect after the call
 * returns, and anything read inside the Runnable is read only when it runs. Getters such as
 * isAdReady, canShowAd and the settings lookups run on the caller's thread instead. State is
 * shared through singletons reached by getInstance(), chiefly AdController, AnalyticsFacade,
 * OfferWall and SdkActivityHandler. startSession leads into scheduleInit, which marks the activity
 * handler as started before its delayed start-up work runs.
 */
package ads.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.FeatureFlags;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import ad.text.XorCodec;
import app.analytics2.Analytics;
import app.analytics2.SessionInfo;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.EventTracker;
import app.util.SplashOverlay;
import app.util.Vibration;
import app.util2.MediationAdapter;
import ads5.AdManager3;
import app.analytics.store.AttributionTracker;
import stats.RemoteReporter;
import launcher.AnalyticsFacade;
import offerwall.OfferWall;
import ads.AdController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkBridge {

    /**
     * Static tag used by the Log.e calls in setRecordParams and uploadRequest, and read by the
     * skip branches in tryShowAd.
     */
    private static String logTag = XorCodec.decode(new byte[]{}, "");

    /**
     * Passes the raw value to AnalyticsFacade.setUserProperty, synchronously on the caller's
     * thread.
     */
    public static void sendLogInfo(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;

        AnalyticsFacade.getInstance().setUserProperty(value);
    }

    public static void noop(String s) {
    }

    /**
     * Readiness comes from AdController.isReady, not from any permission check, and is sent back
     * to the JS callback at once as a boolean. replyAdReady answers from canShow instead.
     */
    public static void replyHasPermission(Object callback, String placement) {
        XorCodec.decode(new byte[]{}, "");

        boolean ready = AdController.getInstance().isReady(placement);

        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), ready);
    }

    /**
     * Posted so that OfferWall.logEvent runs on the main handler. The name, value and count are
     * captured as final when the call is made.
     */
    public static void updateAdDelayed(final String eventName, final String eventValue, final int count) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + eventName + XorCodec.decode(new byte[]{}, "") + eventValue;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                OfferWall.getInstance().logEvent(eventName, eventValue, count);
            }
        });
    }

    public static void setCustomTag(String key, String value) {
        XorCodec.decode(new byte[]{}, "");

        Analytics.trackValue(key, value);
    }

    public static void sendEventMap(String eventName, Map<String, Object> params) {
        uploadMap(eventName, params, false);
    }

    /**
     * The FeatureFlags check sits inside the Runnable, so the flag is read when the task runs, not
     * when this method is called. If net-opt is off at that point, the mode is dropped silently.
     */
    public static void enableSelteRa(final int mode) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + mode;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                if (FeatureFlags.isNetOptEnabled()) {
                    NetOptCtrl.getInstance().selteRaCtrl(mode);
                }

            }
        });
    }

    /**
     * Queues AdController.setFlag for the placement. The flag reaches the controller only after
     * any tasks already posted ahead of it.
     */
    public static void setAdFlag(final String placement, final boolean flag) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().setFlag(placement, flag);
            }
        });
    }

    /**
     * Forwards target, method and payload to MediationAdapter.forwardEvent unchanged, on the
     * caller's thread.
     */
    public static void forwardToUnit(String target, String method, Object data) {
        MediationAdapter.forwardEvent(target, method, data);
    }

    /**
     * Returns -1.0F when isNetworkAllowed rejects one fixed permission name. Otherwise it returns
     * AppUtils.getForegroundTime for the key, so the result is a foreground-time reading rather
     * than a stored float.
     */
    public static float getFloatValue(String key) {
        XorCodec.decode(new byte[]{}, "");
        if (!isNetworkAllowed(XorCodec.decode(new byte[]{}, ""))) {
            return -1.0F;
        } else {
            float value = AppUtils.getForegroundTime(key);
            String message = XorCodec.decode(new byte[]{}, "");
            message = message + value;

            return value;
        }
    }

    /**
     * Despite the name, this returns the attribution JSON from
     * AttributionTracker.getAttributionJson.
     */
    public static String getSdkVersion() {
        XorCodec.decode(new byte[]{}, "");

        return AttributionTracker.getAttributionJson();
    }

    /**
     * Calls AnalyticsFacade.unregisterEvent with the given string. No region is stored.
     */
    public static void setRegion(String region) {
        XorCodec.decode(new byte[]{}, "");

        AnalyticsFacade.getInstance().unregisterEvent(region);
    }

    /**
     * True when AnalyticsFacade holds a setting under the key.
     */
    public static boolean isFeatureOn(String key) {
        return AnalyticsFacade.getInstance().hasSetting(key);
    }

    /**
     * Returns AnalyticsFacade's server time as the raw long.
     */
    public static long getElapsedTime() {
        XorCodec.decode(new byte[]{}, "");
        return AnalyticsFacade.getInstance().getServerTime();
    }

    /**
     * Same server time, widened from long to float. A float keeps about 24 significant bits, so
     * for a value such as 1,700,000,000,000 neighbouring results are 131,072 apart.
     */
    public static float getElapsedTimeAsFloat() {
        XorCodec.decode(new byte[]{}, "");
        return AnalyticsFacade.getInstance().getServerTime();
    }

    /**
     * Returns SessionInfo.getLastTime turned into a decimal string by concatenation with "".
     * Callers get the last session time, not a channel name.
     */
    public static String getChannel() {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + SessionInfo.getLastTime();

        return "" + SessionInfo.getLastTime();
    }

    /**
     * Same as sendMessage with the flag set to false.
     */
    public static void reportInfo(String eventName) {
        sendMessage(eventName, false);
    }

    public static void updateAdSlot(String placement, int x, int y, int width, int height) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;
    }

    /**
     * Opens the MediationAdapter debugger over the current activity instead of clearing anything.
     * Exceptions, including ones from a missing activity, are printed and swallowed so they never
     * reach the JS caller.
     */
    public static void clearCache() {
        XorCodec.decode(new byte[]{}, "");

        try {
            MediationAdapter.showDebugger(SdkActivityHandler.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getSessionId() {
        return SessionInfo.getSessionId();
    }

    /**
     * Returns Analytics.getDeviceId.
     */
    public static String getUserId() {
        XorCodec.decode(new byte[]{}, "");
        return Analytics.getDeviceId();
    }

    /**
     * Delegates to uploadRequest with the flag false, so empty or null data is only logged and
     * never sent.
     */
    public static void uploadData(String eventName, String data) {
        uploadRequest(eventName, data, false);
    }

    /**
     * Stores the version on SdkActivityHandler before scheduleInit runs, so the version is already
     * set when the started flag flips and the delayed start-up work runs.
     */
    public static void startSession(String id, String name, String extra, String version) {
        SdkActivityHandler.getInstance().setVersion(version);

        scheduleInit();
    }

    public static void logError(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
    }

    public static void logFlag(boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + flag;
    }

    /**
     * Reads an integer array under one fixed key and passes the codes to reportCodes. A parse
     * failure or a non-Integer element (org.json yields Long or Double for large or fractional
     * numbers) is caught and ends the loop, but reportCodes is still called with whatever was
     * collected. For example, an array [3, 1.5, 5] reports [3], and malformed JSON reports an
     * empty list.
     */
    public static void setNetCode(String json) {
        XorCodec.decode(new byte[]{}, "");

        List<Integer> list = new ArrayList<Integer>();

        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray jSons = jObj.getJSONArray(XorCodec.decode(new byte[]{86, 90, 87, 4, 107, 12, 81, 70}, ""));

            for(int i = 0; i < jSons.length(); ++i) {
                int code = (Integer)jSons.get(i);
                list.add(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsFacade.getInstance().reportCodes(list);
    }

    /**
     * Queues AdController.close for the placement on the main handler.
     */
    public static void closeAd(final String placement) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().close(placement);
            }
        });
    }

    /**
     * Same as sendLogEntry with the flag false, so the fixed-name early return applies here too.
     */
    public static void setAdParam(String eventName, String value) {
        sendLogEntry(eventName, value, false);
    }

    /**
     * Calls reportStep synchronously. Exceptions are printed and swallowed, so a bad step or data
     * value gives the caller no signal.
     */
    public static void setRecordData(final int step, final String data) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + step;

        try {
            AnalyticsFacade.getInstance().reportStep(step, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns AnalyticsFacade.getConfigId, the same value replyConfig sends to JS.
     */
    public static String getConfigValue() {
        XorCodec.decode(new byte[]{}, "");
        String value = AnalyticsFacade.getInstance().getConfigId();
        String message = XorCodec.decode(new byte[]{}, "") + value;
        return value;
    }

    /**
     * Ignores its argument and returns false on every path.
     */
    public static boolean isSupported(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
        return false;
    }

    /**
     * Reports AnalyticsFacade.isMonitorEnabled, the same value replyNetworkState delivers to JS.
     */
    public static boolean isEnabled() {
        XorCodec.decode(new byte[]{}, "");
        boolean enabled = AnalyticsFacade.getInstance().isMonitorEnabled();
        String message = XorCodec.decode(new byte[]{}, "") + enabled;
        return enabled;
    }

    /**
     * parseJsonMap turns the JSON into string pairs. A null or empty map is logged at error level
     * together with the original JSON and not reported. Any exception from parsing or reporting is
     * printed and swallowed.
     */
    public static void setRecordParams(int step, String json) {
        String message = XorCodec.decode(new byte[]{}, "") + step;
        try {
            Map<String, String> params = AppUtils.parseJsonMap(json);
            if (params != null && !params.isEmpty()) {
                AnalyticsFacade.getInstance().reportEventMap(step, params);
            } else {
                Log.e(logTag, XorCodec.decode(new byte[]{}, "") + json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map is dropped without logging. The map reference is captured as it is, so changes
     * the caller makes before the Runnable runs are seen by EventTracker.
     */
    public static void applyMapWithType(final String eventName, final Map<String, String> params, final int type) {
        XorCodec.decode(new byte[]{}, "");

        if (params != null) {
            SdkState.getMainHandler().post(new Runnable() {
                public void run() {
                    EventTracker.logEventWithMapAndCount(SdkState.getApplication(), eventName, params, type);
                }
            });
        }

    }

    /**
     * Despite the name, this queues AdController.complete, the same call that tryCompleteAd issues
     * once an ad can be shown.
     */
    public static void playAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().complete(placement);
            }
        });
    }

    /**
     * Passes the value to AnalyticsFacade.trackEvent. No configuration is stored.
     */
    public static void setConfig(String value) {
        XorCodec.decode(new byte[]{}, "");

        AnalyticsFacade.getInstance().trackEvent(value);
    }

    /**
     * Stores the pair through AnalyticsFacade.putSetting. It can be read back through
     * getConfigString, updateFlag or setFloat.
     */
    public static void setUserValue(String key, String value) {
        String message = XorCodec.decode(new byte[]{}, "") + key + XorCodec.decode(new byte[]{}, "") + value;
        AnalyticsFacade.getInstance().putSetting(key, value);
    }

    /**
     * Sends the value straight to RemoteReporter.report on the caller's thread.
     */
    public static void logWarning(String value) {
        XorCodec.decode(new byte[]{}, "");
        RemoteReporter.report(value);
    }

    /**
     * Synchronous, unlike the posted ad commands. The answer reflects the controller state on the
     * calling thread at this moment.
     */
    public static boolean isAdReady(String placement) {
        XorCodec.decode(new byte[]{}, "");
        boolean ready = AdController.getInstance().isReady(placement);
        return ready;
    }

    /**
     * Only queues Vibration.cancelVibration. No initialisation is done here.
     */
    public static void startInitTask() {
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                Vibration.cancelVibration(SdkState.getApplication());
            }
        });
    }

    /**
     * Calls AnalyticsFacade.flushEvents on the caller's thread.
     */
    public static void refreshConfig() {
        XorCodec.decode(new byte[]{}, "");

        AnalyticsFacade.getInstance().flushEvents();
    }

    /**
     * Sends the trimmed locale string that getLocaleString produces back to the JS callback.
     */
    public static void replyLocale(Object callback) {
        XorCodec.decode(new byte[]{}, "");

        String locale = getLocaleString();

        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), locale);
    }

    /**
     * Sends getConfigId to the JS callback synchronously.
     */
    public static void replyConfig(Object callback) {
        XorCodec.decode(new byte[]{}, "");

        String value = AnalyticsFacade.getInstance().getConfigId();
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), value);
    }

    public static void logNotice(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
    }

    /**
     * Queues AdController.request for the placement.
     */
    public static void requestAd(final String placement) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().request(placement);
            }
        });

    }

    /**
     * Sends isMonitorEnabled, not a connectivity check. replyDeviceSupported is the one that
     * checks the network.
     */
    public static void replyNetworkState(Object callback) {
        XorCodec.decode(new byte[]{}, "");
        boolean enabled = AnalyticsFacade.getInstance().isMonitorEnabled();
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), enabled);
    }

    /**
     * When parsing yields null, an empty map is passed on instead, so the event is still logged
     * without parameters. logEventJson drops the event in that case.
     */
    public static void applyJsonWithType(String eventName, String json, int type) {
        XorCodec.decode(new byte[]{}, "");
        Map<String, String> params = AppUtils.parseJsonMap(json);
        applyMapWithType(eventName, params == null ? new HashMap<String, String>() : params, type);
    }

    /**
     * started is set before the delay, so code that checks it sees true even before the overlay is
     * hidden. Each call posts its own task, so calling this twice runs the hide, sendPending and
     * reportLaunchDuration sequence twice.
     */
    public static void scheduleInit() {
        XorCodec.decode(new byte[]{}, "");

        SdkActivityHandler.getInstance().started = true;

        // After a 10 ms delay the splash overlay is hidden first, then pending AdCallbackRelay
        // messages are sent, then launch duration is reported, in that order.
        SdkState.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                SplashOverlay.getInstance().hide();

                AdCallbackRelay.getInstance().sendPending();

                AnalyticsFacade.getInstance().reportLaunchDuration();
            }
        }, 10L);
    }

    /**
     * The package name is resolved inside the Runnable, and the activity and stored id are fetched
     * only when it runs, so they reflect the state at that time.
     */
    public static void submitData(final String packageName) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                // Falls back to the app's own package when none is given
                String target = TextUtils.isEmpty(packageName) ? AppInfo.getEffectivePackageName(SdkState.getApplication()) : packageName;

                // Opens the store or app page for the target package on the current activity,
                // passing AnalyticsFacade's stored id along.
                AppUtils.openAppPage(SdkActivityHandler.getInstance().getActivity(), target, AnalyticsFacade.getInstance().getStoredId());
            }
        });

    }

    /**
     * Unlike enableSelteRa, this reads the feature flag synchronously. It returns false whenever
     * net-opt is disabled, without asking NetOptCtrl.
     */
    public static boolean isSelteRaSuccessUsed() {
        boolean successUsed;
        if (FeatureFlags.isNetOptEnabled()) {
            successUsed = NetOptCtrl.getInstance().isSuccessUsed();
        } else {
            successUsed = false;
        }

        String message = XorCodec.decode(new byte[]{}, "");
        message = message + successUsed;
        return successUsed;
    }

    /**
     * Nothing is posted when parsing returns null, so malformed JSON drops the event silently.
     */
    public static void logEventJson(final String eventName, String json) {
        XorCodec.decode(new byte[]{}, "");
        final Map<String, String> params = AppUtils.parseJsonMap(json);
        if (params != null) {
            SdkState.getMainHandler().post(new Runnable() {
                public void run() {
                    EventTracker.logEventWithMap(SdkState.getApplication(), eventName, params);
                }
            });
        }
    }

    /**
     * Returns early when the event name equals one fixed string. A null name fails equals and
     * still reaches trackIntEvent. Each accepted call records a count of 1 with the flag.
     */
    public static void sendMessage(final String eventName, final boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + eventName + XorCodec.decode(new byte[]{}, "") + flag;

        if (XorCodec.decode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        Analytics.trackIntEvent(eventName, 1, flag);

    }

    public static void saveString(final String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AppUtils.isAppInstalled(SdkActivityHandler.getInstance().getActivity(), value);
            }
        });
    }

    /**
     * Queues AdController.setSlot for the placement.
     */
    public static void setAdSlot(final String placement) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().setSlot(placement);
            }
        });
    }

    /**
     * Queues AdController.sendEvent for the placement.
     */
    public static void sendAdEvent(final String placement) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().sendEvent(placement);
            }
        });
    }

    public static void logDebug(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
    }

    /**
     * Actually reports network connectivity through DeviceInfo.isNetworkConnected.
     */
    public static boolean isDeviceSupported() {
        XorCodec.decode(new byte[]{}, "");
        return DeviceInfo.isNetworkConnected(SdkState.getApplication());
    }

    public static void logVerbose(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
    }

    /**
     * The placement and geometry are captured as final values, so the Runnable shows the ad with
     * the arguments as they were at call time.
     */
    public static void showAdAt(final String placement, final int x, final int y, final int width, final int height) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().showAt(placement, x, y, width, height);
            }
        });
    }

    /**
     * Calls preload synchronously on the caller's thread, while loadAd posts load to the main
     * handler.
     */
    public static void preloadAd(String placement) {
        XorCodec.decode(new byte[]{}, "");
        AdController.getInstance().preload(placement);
    }

    /**
     * Passes the value to AnalyticsFacade.reportEvent on the caller's thread.
     */
    public static void reportEvent(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;

        AnalyticsFacade.getInstance().reportEvent(value);
    }

    /**
     * Synchronous AdController.canShow check, with no prepare step, unlike tryCompleteAd.
     */
    public static boolean canShowAd(String placement) {
        XorCodec.decode(new byte[]{}, "");
        return AdController.getInstance().canShow(placement);
    }

    /**
     * Sends the default locale's country code from getCountry2 to the JS callback.
     */
    public static void replyRegion(Object callback) {
        XorCodec.decode(new byte[]{}, "");

        String country = getCountry2();
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), country);
    }

    /**
     * Queues AdController.stop for the placement.
     */
    public static void stopAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().stop(placement);
            }
        });
    }

    /**
     * Queues a single-value event through EventTracker.logEventWithValue. No key-value store is
     * written.
     */
    public static void storeKeyValue(final String eventName, final String value) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                EventTracker.logEventWithValue(SdkState.getApplication(), eventName, value);
            }
        });
    }

    /**
     * Returns DeviceInfo.getDefaultStoredValue. The device model itself comes from getDeviceName.
     */
    public static String getDeviceModel() {
        String message = XorCodec.decode(new byte[]{}, "") + DeviceInfo.getDefaultStoredValue();
        return DeviceInfo.getDefaultStoredValue();
    }

    /**
     * Both gates are checked inside the Runnable, so the percentage and the last-show time are
     * read when the task runs, not when JS calls.
     */
    public static void tryShowAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                // A failed AppUtils.passesCheck against AnalyticsFacade's percentage ends the task
                // without showing and without a callback to JS.
                if (!AppUtils.passesCheck(AnalyticsFacade.getInstance().getPercentage())) {
                    String tag = logTag;
                    XorCodec.decode(new byte[]{}, "");
                    return;
                }

                // Skips the ad while the minimum interval since the last show has not passed
                if (new Date().getTime() - AdManager3.getInstance().getLastShowTime() < AnalyticsFacade.getInstance().getThreshold() * 1000.0F) {
                    String tag = logTag;
                    XorCodec.decode(new byte[]{}, "");
                    return;
                }

                // Reached only when both gates pass. For example, a threshold of 30 gives 30,000
                // ms, so a last show 20,000 ms ago returns early and one 45,000 ms ago gets here.
                AdController.getInstance().tryShow(placement);
            }
        });
    }

    /**
     * prepare and canShow run synchronously. complete is posted only when the ad can be shown, and
     * the return value reflects that check, not whether the later complete succeeded.
     */
    public static boolean tryCompleteAd(final String placement) {
        AdController.getInstance().prepare(placement);
        boolean ready = AdController.getInstance().canShow(placement);
        if (ready) {
            SdkState.getMainHandler().post(new Runnable() {
                public void run() {
                    AdController.getInstance().complete(placement);
                }
            });
        }

        String message = XorCodec.decode(new byte[]{}, "");
        message = message + ready;

        return ready;
    }

    /**
     * Returns DeviceInfo.getDeviceModel.
     */
    public static String getDeviceName() {
        XorCodec.decode(new byte[]{}, "");
        return DeviceInfo.getDeviceModel();
    }

    /**
     * Skips events whose name equals one fixed string. Otherwise the name, value and flag go to
     * Analytics.trackEventWithFlag.
     */
    public static void sendLogEntry(String eventName, String value, boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + eventName + XorCodec.decode(new byte[]{}, "") + value + XorCodec.decode(new byte[]{}, "") + flag;

        if (XorCodec.decode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        Analytics.trackEventWithFlag(eventName, value, flag);

    }

    /**
     * Answers from canShow, so its result can differ from replyHasPermission, which asks isReady.
     */
    public static void replyAdReady(Object callback, String placement) {
        XorCodec.decode(new byte[]{}, "");

        boolean ready = AdController.getInstance().canShow(placement);
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), ready);
    }

    /**
     * The JS callback is issued before complete is queued, so JS has its answer before the
     * completion runs on the main handler.
     */
    public static void replyTryComplete(Object callback, final String placement) {
        XorCodec.decode(new byte[]{}, "");

        AdController.getInstance().prepare(placement);
        boolean ready = AdController.getInstance().canShow(placement);
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), ready);
        if (ready) {
            SdkState.getMainHandler().post(new Runnable() {
                public void run() {
                    AdController.getInstance().complete(placement);
                }
            });
        }
    }

    /**
     * Passes the name, map and flag unchanged to Analytics.sendMapEvent.
     */
    public static void uploadMap(String eventName, Map<String, Object> params, boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "") + eventName + XorCodec.decode(new byte[]{}, "") + flag;
        Analytics.sendMapEvent(eventName, params, flag);
    }

    /**
     * Sends the current connectivity state from DeviceInfo to the JS callback.
     */
    public static void replyDeviceSupported(Object callback) {
        XorCodec.decode(new byte[]{}, "");

        boolean connected = DeviceInfo.isNetworkConnected(SdkState.getApplication());
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), connected);
    }

    /**
     * Checks whether the named package is installed. No runtime permission is checked.
     */
    public static boolean hasPermission(String packageName) {
        return AppUtils.isAppInstalled(SdkState.getApplication(), packageName);
    }

    /**
     * One fixed name, matched case-insensitively, goes to the app-op check. Any other name,
     * including null, goes to checkPermission against the application.
     */
    public static boolean isNetworkAllowed(String permission) {
        boolean granted;
        if (XorCodec.decode(new byte[]{}, "").equalsIgnoreCase(permission)) {
            granted = AppUtils.hasAppOpPermission();
        } else {
            granted = AppUtils.checkPermission(SdkState.getApplication(), permission);
        }

        String message = XorCodec.decode(new byte[]{}, "");
        message = message + granted;
        return granted;
    }

    /**
     * Queues Vibration.vibrateFor with the two ints exactly as given.
     */
    public static void notifyIntPair(final int first, final int second) {
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                Vibration.vibrateFor(SdkState.getApplication(), first, second);
            }
        });
    }

    /**
     * The activity is fetched inside the Runnable, so the attributes are applied to whatever
     * activity is current when the task runs.
     */
    public static void setAdAttributes(final String placement, final int x, final int y, final int width, final int height) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().setAttributes(SdkActivityHandler.getInstance().getActivity(), placement, x, y, width, height);
            }
        });
    }

    /**
     * Same as applyMapWithType without a type. A null map is dropped and the map is captured by
     * reference.
     */
    public static void applyStringMap(final String eventName, final Map<String, String> params) {
        XorCodec.decode(new byte[]{}, "");

        if (params != null) {
            SdkState.getMainHandler().post(new Runnable() {
                public void run() {
                    EventTracker.logEventWithMap(SdkState.getApplication(), eventName, params);
                }
            });
        }

    }

    /**
     * Queues AdController.hide for the placement.
     */
    public static void hideAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().hide(placement);
            }
        });
    }

    /**
     * Queues AdController.load, unlike preloadAd, which runs immediately.
     */
    public static void loadAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().load(placement);
            }
        });
    }

    /**
     * The target is compared inside the Runnable. One fixed name, matched case-insensitively,
     * opens the default target with the code. Any other name is passed to openTarget.
     */
    public static void applyIntSetting(final String target, final int code) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + target;
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                if (XorCodec.decode(new byte[]{}, "").equalsIgnoreCase(target)) {
                    AppUtils.openDefaultTarget(SdkActivityHandler.getInstance().getActivity(), code);
                } else {
                    AppUtils.openTarget(SdkActivityHandler.getInstance().getActivity(), target, code);
                }

            }
        });
    }

    /**
     * Reads a string setting and returns defaultValue when AnalyticsFacade has none.
     */
    public static String getConfigString(String key, String defaultValue) {
        return AnalyticsFacade.getInstance().getSetting(key, defaultValue);
    }

    /**
     * Despite the name, this only reads a boolean setting with a fallback and never writes one.
     */
    public static boolean updateFlag(String key, boolean defaultValue) {
        return AnalyticsFacade.getInstance().getBooleanSetting(key, defaultValue);
    }

    /**
     * Queues Vibration.vibrateFromJson with the pattern text and repeat count.
     */
    public static void notifyInt(final String pattern, final int repeat) {
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                Vibration.vibrateFromJson(SdkState.getApplication(), pattern, repeat);
            }
        });
    }

    /**
     * Passes the JSONObject straight to Analytics.sendJson with no empty check, unlike
     * uploadRequest.
     */
    public static void uploadJson(String eventName, JSONObject params, boolean flag) {
        Analytics.sendJson(eventName, params, flag);
    }

    /**
     * Queues AdController.init on the main handler.
     */
    public static void initAds() {
        XorCodec.decode(new byte[]{}, "");

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().init();
            }
        });
    }

    /**
     * Despite the name, this only reads a float setting and returns defaultValue when it is
     * absent.
     */
    public static float setFloat(String key, float defaultValue) {
        return AnalyticsFacade.getInstance().getFloatSetting(key, defaultValue);
    }

    /**
     * Ignores its argument and returns false on every path.
     */
    public static boolean isFlagSet(String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;
        return false;
    }

    /**
     * Locale.getDefault().getCountry() gives an empty string when the default locale has no
     * country.
     */
    public static String getCountry2() {
        XorCodec.decode(new byte[]{}, "");
        String country = Locale.getDefault().getCountry();
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + country;
        return country;
    }

    /**
     * Passes the status and pair to trackStatus synchronously. Exceptions are printed and
     * swallowed.
     */
    public static void setPairRecord(final int status, final String key, final String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + status;

        try {
            AnalyticsFacade.getInstance().trackStatus(status, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues AdController.resume for the placement.
     */
    public static void resumeAd(final String placement) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().resume(placement);
            }
        });
    }

    /**
     * Queues AdController.pause for the placement.
     */
    public static void pauseAd(final String placement) {
        XorCodec.decode(new byte[]{}, "");
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().pause(placement);
            }
        });
    }

    /**
     * Returns AttributionTracker.getChannel, the attribution source.
     */
    public static String getAttributionData() {
        XorCodec.decode(new byte[]{}, "");
        String source = AttributionTracker.getChannel();
        String message = XorCodec.decode(new byte[]{}, "") + source;
        return source;
    }

    /**
     * Like showAdAt but also captures the extra flag, which is passed to showAtWithFlag.
     */
    public static void showAdAtFlag(final String placement, final int x, final int y, final int width, final int height, final boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().showAtWithFlag(placement, x, y, width, height, flag);
            }
        });
    }

    /**
     * Queues showWithParams with the placement and geometry captured at call time.
     */
    public static void showAdWithParams(final String placement, final int x, final int y, final int width, final int height) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + placement;
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().showWithParams(placement, x, y, width, height);
            }
        });
    }

    /**
     * Queues OfferWall.track with the value.
     */
    public static void trackEvent(final String value) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + value;

        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                OfferWall.getInstance().track(value);
            }
        });
    }

    /**
     * Queues OfferWall.setAutoShow with the token and the show flag.
     */
    public static void openJfq(final String token, final boolean show) {
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                OfferWall.getInstance().setAutoShow(token, show);
            }
        });
    }

    /**
     * Queues AdController.applyOption with the option.
     */
    public static void applyAdOption(final int option) {
        XorCodec.decode(new byte[]{}, "");
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                AdController.getInstance().applyOption(option);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either case is only logged at error level and
     * nothing is sent. Exceptions from trackJsonEvent are printed and swallowed.
     */
    public static void uploadRequest(String eventName, String data, boolean flag) {
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + eventName + XorCodec.decode(new byte[]{}, "") + flag;

        if (TextUtils.isEmpty(data)) {
            Log.e(logTag, XorCodec.decode(new byte[]{}, ""));
        } else {
            try {
                Analytics.trackJsonEvent(eventName, data, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the server time to JS as a long, with no conversion to float.
     */
    public static void replyTime(Object callback) {
        XorCodec.decode(new byte[]{}, "");

        long time = AnalyticsFacade.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(callback, XorCodec.decode(new byte[]{}, ""), time);
    }

    /**
     * Starts from Configuration.locale.toString(), for example language and country joined by an
     * underscore. The result is trimmed only when it is non-empty.
     */
    public static String getLocaleString() {
        XorCodec.decode(new byte[]{}, "");
        String locale = SdkState.getApplication().getResources().getConfiguration().locale.toString();
        String message = XorCodec.decode(new byte[]{}, "");
        message = message + locale;

        if (!TextUtils.isEmpty(locale)) {
            // A fixed substring is replaced before splitting, so the split below sees the
            // separator it expects.
            locale = locale.replace(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
            // String.split treats its argument as a regular expression, so the separator string is
            // read as a pattern.
            String[] parts = locale.split(XorCodec.decode(new byte[]{}, ""));
            // With three or more parts, such as language, country and variant, only the first two
            // are kept and rejoined. One or two parts leave the string as it is.
            if (parts.length > 2) {
                locale = parts[0] + XorCodec.decode(new byte[]{}, "") + parts[1];
            }
        }

        String result = XorCodec.decode(new byte[]{}, "") + locale;
        return locale;
    }

    /**
     * Queues a plain named event with EventTracker.logEvent against the application context.
     */
    public static void logEvent(final String eventName) {
        XorCodec.decode(new byte[]{}, "");
        SdkState.getMainHandler().post(new Runnable() {
            public void run() {
                EventTracker.logEvent(SdkState.getApplication(), eventName);
            }
        });
    }

}
