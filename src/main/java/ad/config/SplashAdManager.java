/*
 * Loads one Bigo splash ad for one slot and shows it in a caller-supplied container. The next ad
 * is requested automatically after each display ends. initialize stores the ids and reads the
 * debuggable flag. It then either registers with SdkInitRegistry and waits for onSuccess, or marks
 * the SDK ready without loading. loadAd checks that the SDK is ready, the slot is usable, no load
 * is running, the network is connected and no ad is showing, and only then sends a request. The
 * load callbacks hand the ad to loadListener, and the interaction callbacks forward to
 * interactionListener, report to Analytics and reload once a display is over.
 */
package ad.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.app.AppState;
import ad.init.InitCallback;
import ad.init.SdkInitRegistry;
import ad.text.XorCodec;
import app.analytics2.Analytics;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class SplashAdManager implements InitCallback {
    private String appId;
    private SplashAdInteractionListener interactionListener;
    /**
     * Non-null between a successful load and the end of its display, or until destroy().
     */
    private SplashAd ad;
    private AdLoadListener<SplashAd> loadListener;
    private String slotId;
    /**
     * Cleared only by the load callbacks and onAdClosed, so a request that never calls back keeps
     * loadAd blocked.
     */
    private boolean loading = false;
    private boolean sdkReady = false;
    private boolean debuggable = false;
    /**
     * Set on impression and cleared when the ad is closed, finished or skipped, or on a show or
     * load error.
     */
    private boolean showing = false;
    /**
     * Shared by all instances through the static getLogTag.
     */
    private static String logTag = XorCodec.xorToString(new byte[]{}, "");


    static String getLogTag() {
        return logTag;
    }

    /**
     * 构造函数，传入appId和slotId
     */
    public SplashAdManager(String appId, String slotId) {
        // Does not load by itself when the SDK is already initialized; the first request comes
        // from isReady, loadAd or onSuccess.
        initialize(appId, slotId);
    }

    /**
     * Unregisters before loading so the registry no longer holds this instance as a pending
     * callback.
     */
    @Override
    public void onSuccess() {
        SdkInitRegistry.getInstance().removeCallback(appId, this);
        sdkReady = true;
        loadAd();
    }

    /**
     * Returns false when there is no active network info or it is not available, and false on any
     * exception. On API 21 and later, the first connected non-VPN network gives true; earlier
     * versions accept any connected entry.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            //获取ConnectivityManager
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(XorCodec.xorToString(new byte[]{}, ""));
            if (connectivity == null) return false;
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            if (netInfo == null) return false;
            if (!netInfo.isAvailable()) return false;
            //Android 5.0之后版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : connectivity.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                    if (networkInfo == null) continue;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) continue;
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
                        return true;
                }
            } else {//Android 5.0之前版本
                NetworkInfo[] netInfos = connectivity.getAllNetworkInfo();
                if (netInfos == null) return false;
                for (NetworkInfo netInfo_ : netInfos) {
                    if (netInfo_.isConnected()) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载广告
     */

    public void loadAd() {
        // Each guard returns without notifying loadListener.
        if (!sdkReady) {
            return;
        }
        if (TextUtils.isEmpty(slotId) || TextUtils.equals(slotId, XorCodec.xorToString(new byte[]{}, ""))) {
            return;
        }
        // 防止短时间重复请求
        if (loading) {
            return;
        }
        if (!isNetworkAvailable(AppState.getApplication())) {
            return;
        }
        // don't load while a splash ad is showing
        if (showing) {
            return;
        }
        // Set before the request so reentrant calls, such as reloads from the interaction
        // callbacks, return early.
        loading = true;
        SplashAdRequest request =
                new SplashAdRequest.Builder().withSlotId(slotId).build();
        SplashAdLoader loader = new SplashAdLoader.Builder().withAdLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(@NonNull SplashAd splashAd) {
                // Cleared before the ad is stored, so a loadAd call from a listener sees no
                // request in progress.
                loading = false;
                ad = splashAd;
                ad.setAdInteractionListener(new SplashAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""),
                                0, "", "", XorCodec.xorToString(new byte[]{}, ""), slotId);

                    }

                    @Override
                    public void onAdClosed() {
                        // Each end-of-display callback clears showing and ad before calling
                        // loadAd. In that order the showing guard passes and the next splash
                        // starts loading at once.
                        showing = false;
                        loading = false;
                        if (interactionListener != null) {
                            interactionListener.onAdClosed();
                        }
                        ad = null;
                        loadAd();
                    }

                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        getLogTag();
                        String exception = XorCodec.xorToString(new byte[]{}, "") + adError.getCode() +
                                XorCodec.xorToString(new byte[]{}, "") + adError.getMessage();
                        // loading is not touched here because it was already cleared when this ad
                        // loaded.
                        showing = false;
                        if (interactionListener != null) {
                            interactionListener.onAdError(adError);
                        }
                        ad = null;
                        loadAd();
                    }

                    @Override
                    public void onAdFinished() {
                        showing = false;
                        if (interactionListener != null) {
                            interactionListener.onAdFinished();
                        }
                        ad = null;
                        loadAd();
                    }

                    @Override
                    public void onAdImpression() {
                        // Blocks loadAd while the splash is on screen, until one of the end
                        // callbacks clears it.
                        showing = true;
                        if (interactionListener != null) {
                            interactionListener.onAdImpression();
                        }
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), 0,
                                "", "",
                                XorCodec.xorToString(new byte[]{}, ""), slotId);
                    }

                    @Override
                    public void onAdOpened() {
                        if (interactionListener != null) {
                            interactionListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdSkipped() {
                        showing = false;
                        if (interactionListener != null) {
                            interactionListener.onAdSkipped();
                        }
                        ad = null;
                        loadAd();
                    }
                });
                // The interaction listener is already attached when loadListener is told the ad is
                // ready.
                if (loadListener != null)
                    loadListener.onAdLoaded(splashAd);
            }

            @Override
            public void onError(@NonNull AdError adError) {
                getLogTag();
                String exception = XorCodec.xorToString(new byte[]{}, "") + adError.getCode() +
                        XorCodec.xorToString(new byte[]{}, "") + adError.getMessage();
                // A load failure does not retry; the next request waits for an explicit isReady or
                // loadAd call.
                showing = false;
                loading = false;
                ad = null;
                if (loadListener != null) {
                    loadListener.onError(adError);
                }
            }
        }).build();
        loader.loadAd(request);
    }

    private void setSlotId(String id) {
        slotId = id;
    }

    private void logDebug(String tag, String message) {
        if (!debuggable) {
            return;
        }
    }

    /**
     * 保存appId和slotId，并初始化SDK
     */
    public void initialize(String appId, String slotId) {
        // Rejects an empty appId, or one equal to the XorCodec value, and leaves all earlier state
        // unchanged; the slot id is checked later by loadAd.
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, XorCodec.xorToString(new byte[]{}, ""))) {
            XorCodec.xorToString(new byte[]{}, "");
            return;
        }
        // Read from the application's FLAG_DEBUGGABLE bit; only logDebug consults it.
        debuggable = isDebuggable(AppState.getApplication());
        // assign appId
        setAppId(appId);

        setSlotId(slotId);

//      初始化SDK
        if (!BigoAdSdk.isInitialized()) {
            // Completion arrives through onSuccess or onError on this instance.
            SdkInitRegistry.getInstance().initialize(appId, this);
        } else {
            sdkReady = true;
        }
    }

    /**
     * Returns true only with a loaded ad. Otherwise it starts loadAd as a side effect, so polling
     * it drives loading.
     */
    public boolean isReady() {
        if (ad != null) {
            return true;
        }
        loadAd();
        return false;
    }

    // Releases a loaded ad that won't be shown; a later load fetches a new one
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    private void setAppId(String id) {
        this.appId = id;
    }

    /**
     * Only unregisters; sdkReady stays false, so loadAd keeps returning early.
     */
    @Override
    public void onError(int i, String s) {
        SdkInitRegistry.getInstance().removeCallback(appId, this);
    }

    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Does nothing without a loaded ad. showing is set by the impression callback, not here.
     */
    public void showInContainer(ViewGroup flContainer) {
        if (ad != null) {
            ad.showInAdContainer(flContainer);
        }
    }

    /**
     * Receives onAdLoaded and onError for every request; it may be null.
     */
    public void setLoadListener(AdLoadListener<SplashAd> listener) {
        loadListener = listener;
    }

    /**
     * Receives every interaction event before this class clears state and reloads.
     */
    public void setInteractionListener(SplashAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    /**
     * Forwards its ten arguments unchanged to Analytics.trackOrder.
     */
    private void reportEvent(String affid, String op, String slot, String catkey, String store, double args, String bungle, String launch, String ver, String pid){
        Analytics.trackOrder(affid, op, slot, catkey, store, args, bungle, launch, ver, pid);
    }

}
