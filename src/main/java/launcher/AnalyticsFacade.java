/*
 * Process-wide singleton that forwards app lifecycle, configuration, billing and analytics calls
 * to other singletons, mostly as one-line delegations. The duration reporters share sendEvent.
 * sendEvent builds a JSON object from an event name, the elapsed time from SdkState and the
 * first-launch flag, then sends it through Analytics.reportEvent. The activity pause and resume
 * hooks notify the message bus, remote reporter, attribution tracker, mediation adapter and
 * purchase reporter in that fixed order.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.BillingApi;
import app.analytics.store.AttributionTracker;
import app.analytics2.Analytics;
import app.ads.config.ConfigController;
import app.ads.config.ConfigManager;
import app.ads.config.ConfigStore;
import app.billing.ItemRepository;
import app.billing.PurchaseReporter;
import app.billing.ServerTimeSync;
import app.util.DeviceInfo;
import app.util2.MediationAdapter;
import install.referrer.InstallReferrerFetcher;
import net.valsarex.SessionManager;
import bus.MessageBus;
import stats.RemoteReporter;
import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsFacade {
    /**
     * Created eagerly at class initialisation, so getInstance never returns null and needs no
     * locking.
     */
    private static final AnalyticsFacade instance = new AnalyticsFacade();
    private long startTime = System.currentTimeMillis();
    private int resumeCount = 0;

    private AnalyticsFacade() {
    }

    private boolean isFirstLaunch() {
        return SdkState.isFirstLaunch();
    }

    public static AnalyticsFacade getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Passes the application and a string produced by XorCodec to Analytics.initSdk.
        Analytics.initSdk(application, XorCodec.xorToString(new byte[]{}, ""));
    }

    public float getThreshold() {
        return ConfigManager.getInstance().getThreshold();
    }

    public void reportSessionDuration() {
        // The elapsed time comes from SdkState; sendEvent then keeps or drops it depending on its
        // range.
        long duration = SdkState.getElapsedMillis();
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), duration, isFirstLaunch());
    }

    public boolean isPrivacyAccepted() {
        return ConfigController.getInstance().isEnabled();
    }

    public String getConfigId() {
        return ConfigStore.getInstance().getConfigId();
    }

    public void reportLaunchDuration() {
        long duration = SdkState.getElapsedMillis();
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), duration, isFirstLaunch());
    }

    public long getServerTime() {
        return ServerTimeSync.getInstance().getServerTime();
    }

    public boolean isMonitorEnabled() {
        return PurchaseReporter.getInstance().isReady();
    }

    public void flushEvents() {
        // Only calls ItemRepository.loadItems; nothing in this method sends queued events itself.
        ItemRepository.getInstance().loadItems();
    }

    public void reportPageDuration() {
        long duration = SdkState.getElapsedMillis();
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), duration, isFirstLaunch());
    }

    public void reportInitEvents() {
        boolean firstLaunch = isFirstLaunch();
        // Both events pass -1 as the duration, so sendEvent never attaches a duration to them. The
        // first-launch flag is read once and shared by both.
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), -1, firstLaunch);
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), -1, firstLaunch);
    }

    public String getStoredId() {
        return ConfigController.getInstance().getLastValue();
    }

    public void reportBackgroundDuration() {
        long duration = SdkState.getElapsedMillis();
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), duration, isFirstLaunch());
    }

    public float getPercentage() {
        return ConfigController.getInstance().getPercentage();
    }

    public void reportAttribution() {
        SessionManager.getInstance().reportAttribution();
    }

    public void reportNetworkState() {
        boolean online = DeviceInfo.isNetworkConnected(SdkState.getApplication());
        // Posts bus message code 4 with the connectivity boolean as its payload.
        MessageBus.getInstance().post(4, online);
    }

    public String getSettingsJson() {
        return ConfigStore.getInstance().getSettingsJson();
    }

    public void onResume() {
        // resumeCount counts calls to this method; the method then sends a duration event the same
        // way the other reporters do.
        resumeCount++;
        long duration = SdkState.getElapsedMillis();
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), duration, isFirstLaunch());
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public boolean isTestMode() {
        // Always returns false.
        return false;
    }

    public void reportConfigState() {
        ConfigController.getInstance().reportState();
    }

    public void trackEvent(String eventName) {
        ItemRepository.getInstance().submitEntry(eventName);
    }

    public void unregisterEvent(String eventName) {
        ItemRepository.getInstance().reload(eventName);
    }

    public void reportEvent(String eventName) {
        // Records the name as a purchase with an empty value, through putSetting and
        // PurchaseReporter.reportPurchase.
        putSetting(eventName, "");
    }

    public void startSdk(Context context) {
        // Order: the init events go out first. A login is requested only while the session manager
        // reports idle. The context is attached to Analytics last.
        reportInitEvents();
        if (SessionManager.getInstance().isIdle()) {
            SessionManager.getInstance().requestLogin();
        }
        Analytics.attachContext(context);
    }

    public void registerApplication(Application application) {
        InstallReferrerFetcher.getInstance().connect(application);
    }

    public void setUserProperty(String value) {
        PurchaseReporter.getInstance().reportOrder(value);
    }

    public void onActivityPause(Activity activity) {
        // Pause posts bus code 7 and resume posts code 6; each then notifies the remaining
        // components in the same order.
        MessageBus.getInstance().post(7, null);
        RemoteReporter.onActivityPause(activity);
        AttributionTracker.pauseTracking();
        MediationAdapter.onActivityPause(activity);
        PurchaseReporter.getInstance().onActivityPaused(activity);
    }

    public void onActivityResume(Activity activity) {
        MessageBus.getInstance().post(6, null);
        RemoteReporter.onActivityResume(activity);
        AttributionTracker.resumeTracking();
        MediationAdapter.onActivityResume(activity);
        PurchaseReporter.getInstance().onActivityResumed(activity);
    }

    public boolean hasSetting(String eventName) {
        // Returns the ConfigManager flag stored under the given name.
        return ConfigManager.getInstance().getFlag(eventName);
    }

    public void reportStep(int eventType, String eventValue) {
        ItemRepository.getInstance().submitEvent(eventType, eventValue);
    }

    public void reportCodes(List<Integer> codes) {
        ItemRepository.getInstance().loadItemList(codes);
    }

    public String getSetting(String key, String defaultValue) {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PurchaseReporter.getInstance().start(activity);
    }

    public void disconnectBilling(Activity activity) {
        BillingApi.disconnect(activity);
    }

    /**
     * Any exception while building or sending the JSON is caught and printed, so a reporting
     * failure never reaches the caller.
     */
    private void sendEvent(String eventName, long duration, boolean isNewUser) {
        try {
            JSONObject data = new JSONObject();
            data.put(XorCodec.xorToString(new byte[]{}, ""), eventName);
            // durations are only attached when positive and below two minutes
            if (duration > 0 && duration < 120000) {
                // For example, 45000 ms is attached, while 0, -1 and 120000 are left out.
                data.put(XorCodec.xorToString(new byte[]{}, ""), duration);
            }
            // The first-launch field is added only when true. Otherwise it is absent from the JSON
            // rather than set to false.
            if (isNewUser) {
                data.put(XorCodec.xorToString(new byte[]{}, ""), true);
            }
            Analytics.reportEvent(XorCodec.xorToString(new byte[]{}, ""), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBooleanSetting(String key, boolean defaultValue) {
        return ConfigManager.getInstance().getBoolean(key, defaultValue);
    }

    public void putSetting(String key, String value) {
        PurchaseReporter.getInstance().reportPurchase(key, value);
    }

    public void trackStatus(int eventType, String eventName, String eventValue) {
        Map<String, String> params = new HashMap<>();
        params.put(XorCodec.xorToString(new byte[]{}, ""), eventName);
        // TextUtils.isEmpty treats null and "" alike, so in both cases the map holds only the name
        // entry.
        if (!TextUtils.isEmpty(eventValue)) {
            params.put(XorCodec.xorToString(new byte[]{}, ""), eventValue);
        }
        reportEventMap(eventType, params);
    }

    public void reportEventMap(int eventType, Map<String, String> params) {
        ItemRepository.getInstance().submitEventWithParams(eventType, params);
    }

    public void showErrorDialog(String message, boolean angry, String action, String url) {
        // The arguments map in order to DialogHelper.showDialog's message, killOnNeutral,
        // packageName and url.
        DialogHelper.getInstance().showDialog(message, angry, action, url);
    }

    public float getFloatSetting(String key, float defaultValue) {
        return ConfigManager.getInstance().getFloat(key, defaultValue);
    }
}
