/*
 * Fetches the install referrer through InstallReferrerClient and records it three ways: an install
 * event built from selected referrer parameters, a metric sent through Analytics, and a copy saved
 * with AppUtils. It is a lazily created singleton; connect() builds a client and hands its results
 * to InstallReferrerStateListenerImpl, which calls onReferrerReceived and drives the static retry
 * fields below. reportPending() sends the saved referrer again, and an optional listener hears
 * about each referrer received.
 */
package install.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.unity3d.sdk.core.SdkState;

import ad.text.XorCodec;
import app.analytics2.Analytics;
import app.util.AppUtils;
import app.util.EventTracker;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装之后上报
 */
public class InstallReferrerFetcher {

    public static final String LABEL = XorCodec.xorToString(new byte[]{}, "");

    /**
     * The holder class is initialized only on the first getInstance() call, and class
     * initialization runs once, so only one instance is ever created.
     */
    private static class SingletonHolder {
        private final static InstallReferrerFetcher INSTANCE = new InstallReferrerFetcher();
    }

    public static InstallReferrerFetcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the saved value through AppUtils using the application held by SdkState.
     */
    public String getStoredReferrer() {
        return AppUtils.getString(SdkState.getApplication(),
                XorCodec.xorToString(new byte[]{}, ""), "");
    }

    private InstallReferrerFetcher() {

    }

    private ReferrerListener listener;

    public void reportPending() {
        // 先看看有没有，再上报
        String referrer = getStoredReferrer();
        // Nothing is sent when no referrer has been saved yet, so calling this before any fetch
        // does nothing.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        reportReferrer(referrer);
    }


    /**
     * These static fields are shared with the listener: referrerSaved switches it to slow retries,
     * retryCount caps reconnects, and retryHandler runs delayed retries on the main thread.
     */
    static boolean referrerSaved = false;
    static int retryCount = 0;
    static final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * 延迟重试连接的任务，每 3 分钟执行一次，重新调用 connect()。
     */
    Runnable retryTask = null;

    InstallReferrerClient client;


    public void connect(Context context) {
        if (context.isRestricted()) {
            // 受限的上下文，直接返回
            return;
        }
        // Each call replaces the earlier client; the listener ends whichever client is current
        // once setup finishes.
        client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        client.startConnection(new InstallReferrerStateListenerImpl(this, context));
    }


    final void onReferrerReceived(Context context, String referrer) {
        // A failure while building the install event is only printed, so reporting, saving and the
        // listener call still run.
        try {
            this.trackInstall(context, referrer);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // 上报安装来源
        reportReferrer(referrer);
        // 持久化
        String key = XorCodec.xorToString(new byte[]{}, "");
        // Saving after reporting lets reportPending() send this referrer again later from storage.
        AppUtils.putString(context, key, referrer);

        if (listener != null) {
            listener.onReferrerReceived(referrer);
        }
    }

    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    /**
     * 上报一个安装来源
     *
     * @param referrer
     */
    private void reportReferrer(String referrer) {
        try {
            String key = XorCodec.xorToString(new byte[]{}, "");
            Analytics.trackMetric(key, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void trackInstall(Context context, String referrerStr) {

        String url = XorCodec.xorToString(new byte[]{}, "");
        // Wraps the raw referrer in a URI with the package name so its key/value pairs can be read
        // as query parameters.
        url = url + context.getPackageName() + XorCodec.xorToString(new byte[]{}, "") + referrerStr;

        Uri uri = Uri.parse(url);

        List<String> paramsKey = Arrays.asList(
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, "")
        );

        // LinkedHashMap keeps parameters in paramsKey order; collectParam leaves out keys whose
        // values are missing or empty.
        Map<String, String> params = new LinkedHashMap<>();

        for (String key : paramsKey) {
            collectParam(uri, key, params);
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(XorCodec.xorToString(new byte[]{}, "")).append(entry.getKey())
                    .append(XorCodec.xorToString(new byte[]{}, "")).append(entry.getValue());
        }

        String eventName = XorCodec.xorToString(new byte[]{}, "");
        // Only the collected parameter map is logged with the event name.
        EventTracker.logEventWithMap(context, eventName, params);
    }

    private void collectParam(Uri uri, String key, Map<String, String> params) {
        // getQueryParameter returns null for an absent key, and TextUtils.isEmpty treats that like
        // an empty value.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

}
