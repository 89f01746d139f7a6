package ads;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.FeatureFlags;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import java.util.Map;

import adevents.AdEventListener;
import ads5.AdManager2;
import ads5.AdManager3;
import app.ads3.AdSlotListener;
import app.billing.BrowserLauncher;
import app.callback.ReportCallback;
import app.config.RemoteConfig;
import app.revenue.AdRevenueTracker;
import app.util2.MediationAdapter;
import offerwall.ClickListener;
import offerwall.OfferCallback;
import offerwall.OfferWall;

/**
 * The ad hub: the game's ad calls by placement (SdkBridge, ads.callbacks.AdManager), the ad listeners
 * (SdkLauncher) and the server's ad config (ConfigManager), handed on to the ad system: ads5.AdManager2's
 * format pools (rewarded, interstitial, banner), ads5.AdManager3 and the icon-ad slots (app.ads3.AdSlotListener).
 * Calls without an Activity use the current one.
 */
public class AdController {

    private static final AdController instance = new AdController();

    private AdController() {
    }

    public static AdController getInstance() {
        return instance;
    }

    private Activity activity() {
        return SdkState.getCurrentActivity();
    }

    /** Sets up mediation with the ad-unit ids of the stored remote config, and the offer wall. */
    public void init(Application app) {
        Map<String, String> extras = RemoteConfig.getInstance().getExtras();
        if (extras != null) {
            MediationAdapter.initializeWithConfig(app, extras, FeatureFlags.isNetOptEnabled() && NetOptCtrl.getInstance().isSuccessUsed());
        }
        OfferWall.getInstance().init(app, extras);
    }

    public void attachView(Activity act, ViewGroup container) {
        AdManager2.getInstance().showBannerInView(act, container);
        OfferWall.getInstance().embedView(act, container);
    }

    // listeners

    public void setRewardedListener(app.ads.AdEventListener listener) {
        AdManager2.getInstance().setRewardListener(listener);
    }

    public void setInterstitialListener(app.ads.AdEventListener listener) {
        AdManager2.getInstance().setAdListener(listener);
    }

    public void setBannerListener(app.ads.AdEventListener listener) {
        AdManager2.getInstance().setStringListener(listener);
    }

    /** The ad system reports no failures of its own: its managers retry loads and fall back to other units. */
    public void setEventListener(AdEventListener listener) {
    }

    public void setReportCallback(ReportCallback callback) {
        AdSlotListener.getInstance().setListener(callback);
    }

    public void setOfferCallback(OfferCallback callback) {
        OfferWall.getInstance().setListener(callback);
    }

    public void setClickListener(ClickListener listener) {
        BrowserLauncher.getInstance().setCallback(listener);
    }

    // the server's ad config, as JSON

    public void setCells(String json) {
        AdManager3.getInstance().applyPlacementConfig(json);
    }

    public void setGroup(String json) {
        AdManager3.getInstance().loadAdConfig(json);
    }

    public void setItems(String json) {
        AdManager3.getInstance().applyPlacements(json);
    }

    public void setTags(String json) {
        AdManager3.getInstance().applyRewardConfig(json);
    }

    public void setExtraItems(String json) {
        AdManager3.getInstance().applyInitConfig(json);
    }

    public void setExtras(String json) {
        AdRevenueTracker.getInstance().setConfig(json);
    }

    public void setSections(String json) {
        AdManager3.getInstance().applyBlockConfig(json);
    }

    // rewarded

    public boolean canShow(String placement) {
        return AdManager2.getInstance().hasBanner(placement);
    }

    public void complete(String placement) {
        AdManager2.getInstance().showBanner(activity(), placement);
    }

    public void hide(String placement) {
        AdManager3.getInstance().requestAd(placement);
    }

    public void preload(String placement) {
        AdManager3.getInstance().logOpenEvent(placement);
    }

    public void prepare(String placement) {
        AdManager3.getInstance().logCloseEvent(placement);
    }

    public void queueAd(Activity act, String placement) {
        AdManager2.getInstance().showBanner(act, placement);
    }

    // interstitial

    public boolean isReady(String placement) {
        return AdManager2.getInstance().hasNative(placement);
    }

    public void tryShow(String placement) {
        AdManager2.getInstance().showNative(activity(), placement);
    }

    public void show(Activity act, String placement) {
        AdManager2.getInstance().showNative(act, placement);
    }

    public void openAd(Activity act, String placement) {
        AdManager3.getInstance().openAd(act, placement);
    }

    // banner: the option is its position

    public void applyOption(int option) {
        AdManager2.getInstance().showSplash(activity(), option);
    }

    public void showById(Activity act, int option) {
        AdManager2.getInstance().showSplash(act, option);
    }

    public void init() {
        AdManager2.getInstance().pauseAll();
    }

    // icon ads

    public void showAt(String placement, int x, int y, int width, int height) {
        showPlacement(activity(), placement, x, y, width, height);
    }

    public void showPlacement(Activity act, String placement, int x, int y, int width, int height) {
        AdSlotListener.getInstance().onRequest(act, placement, x, y, width, height);
    }

    public void showWithParams(String placement, int x, int y, int width, int height) {
        showAt(activity(), placement, x, y, width, height);
    }

    public void showAt(Activity act, String placement, int x, int y, int width, int height) {
        AdSlotListener.getInstance().onLoad(act, placement, x, y, width, height);
    }

    public void setAttributes(Activity act, String placement, int x, int y, int width, int height) {
        AdSlotListener.getInstance().onLoad(act, placement, x, y, width, height);
    }

    public void showAtWithFlag(String placement, int x, int y, int width, int height, boolean flag) {
        showAtFlag(activity(), placement, x, y, width, height, flag);
    }

    public void showAtFlag(Activity act, String placement, int x, int y, int width, int height, boolean flag) {
        AdSlotListener.getInstance().onRequestWithFlag(act, placement, x, y, width, height, flag);
    }

    public void sendEvent(String placement) {
        AdSlotListener.getInstance().onEvent(placement);
    }

    // Closing, pausing or resuming an icon ad: the slots above put no icon on screen, so none is left to change.

    public void load(String placement) {
    }

    public void request(String placement) {
    }

    public void close(String placement) {
    }

    public void pause(String placement) {
    }

    public void resume(String placement) {
    }

    public void stop(String placement) {
    }

    public void setSlot(String placement) {
    }

    public void setFlag(String placement, boolean flag) {
    }
}
