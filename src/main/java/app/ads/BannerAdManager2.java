/*
 * Keeps one banner ad, held in a static field, and displays it in a non-focusable, transparent
 * PopupWindow as wide as the screen. init() records the activity, starts the load, and computes
 * the banner height and its bottom Y position. show() then attaches the popup to the given
 * activity and, if that activity has changed, recreates the popup there. A new unit id posts
 * destroy() to the main handler, which removes and destroys the banner, reloads it when an
 * activity is known, and dismisses the popup. After a failed load, the next show() calls destroy()
 * instead of displaying anything.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ad.text.XorCodec;
import app.ads2.BannerAd;
import app.util2.ContextHolder;

/**
 * 横幅广告管理器（支持 Activity 切换时移动广告）
 */
public class BannerAdManager2 {
    /**
     * Shared across the class. loadBanner() returns early while this is set, so a new banner is
     * created only after destroy() sets it back to null.
     */
    private static BannerAd bannerAd;

    private static String TAG = XorCodec.xorToString(new byte[] {},"");
    private static final BannerAdManager2 INSTANCE = new BannerAdManager2();
    private PopupWindow popupWindow = null;


    /**
     * All three are computed in init() and stay zero until it runs, so the popup has no size
     * before that.
     */
    private int bannerHeight;
    private int screenWidth;
    private int bannerY;

    /**
     * The activity the banner is created with. It is set only in init() and is used by
     * loadBanner().
     */
    private Activity activity = null;
    private AdEventListener listener = null;

    /**
     * The activity that currently hosts the popup. show() moves it to the activity passed in, and
     * hasActivity() checks it.
     */
    private Activity currentActivity = null;
    private String adUnitId = "";
    /**
     * Set by onAdLoadFailed and cleared each time loadBanner() runs.
     */
    private boolean loadFailed = false;

    private BannerAdManager2() {
    }

    public static BannerAdManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Activity act, ViewGroup content) {
        this.activity = act;
        this.currentActivity = act;
        loadBanner();
        screenWidth = act.getResources().getDisplayMetrics().widthPixels;
        // For example, a width of 1080 px gives 1080 / 6.4 = 168.75, truncated to 168. On a screen
        // 2340 px high, bannerY is then 2340 - 168 = 2172.
        bannerHeight = (int) (screenWidth / 6.4f); // 320x50 的宽高比为 6.4

        bannerY = act.getResources().getDisplayMetrics().heightPixels - bannerHeight;

    }

    private boolean hasActivity() {
        return currentActivity != null;
    }

    private void loadBanner() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
            return;
        }
        if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[] {},""))) {
            Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
            return;
        }
        // The flag is reset before the existing-banner check, so a call while a banner exists
        // still clears a past failure.
        loadFailed = false;
        if (bannerAd != null) {
            return;
        }
        bannerAd = new BannerAd(adUnitId, activity);
        // This listener only forwards events to the AdEventListener with an empty placement, apart
        // from recording load failures.
        bannerAd.setAdViewListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded("");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadFailed = true;
                Log.e(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},"") + error.getAdLoadFailureInfo());
                if (listener != null) listener.onAdLoadFailed("");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdDisplayed("");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdClosed("");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked("");
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });
        bannerAd.loadAd();
    }

    /**
     * Builds the popup around the banner's own view with the size computed in init(). Nothing is
     * created when the current activity is missing or finishing.
     */
    private void createPopupWindow() {
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        popupWindow = new PopupWindow(currentActivity);
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(bannerHeight);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(bannerAd.getView());
    }

    /**
     * Steps run in this order: detach the view, destroy and release the banner, start a new load
     * with the current unit id while an activity is known, then dismiss the popup.
     */
    public void destroy() {
        removeFromParent();
        if(bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (hasActivity()) {
            loadBanner();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The cast assumes the banner view's parent is a ViewGroup.
     */
    private void removeFromParent() {
        if (bannerAd == null || !hasActivity()) {
            return;
        }
        if (bannerAd.getView().getParent() != null) {

            View view = bannerAd.getView();
            ViewGroup parent = (ViewGroup) bannerAd.getView().getParent();
            parent.removeView(view);
        }
    }

    public BannerAdManager2 setAdUnitIdOnly(String adUnitId) {
        this.adUnitId = adUnitId;
        return INSTANCE;
    }

    /**
     * getIdentifier returns 0 when no resource with that name, type and package exists. The offset
     * is then 0, and the banner sits exactly at bannerY.
     */
    private int getDimenOffset(Context context) {
        int resourceId = context.getResources().getIdentifier(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},""));
        return resourceId > 0 ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }


    /**
     * Empty or unchanged ids are ignored. destroy() is posted to the main handler because it
     * touches views and the popup.
     */
    public BannerAdManager2 setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return this;
        }

        this.adUnitId = adUnitId;
        XorCodec.xorToString(new byte[] {},"");
        Handler mainHandler = ContextHolder.getMainHandler();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
        return this;
    }

    /**
     * When position is 2 the popup is pinned at y 0 from the top; any other value places it at
     * bannerY plus the resource offset.
     */
    public void show(Activity newActivity, int position) {
        // A recorded load failure turns this call into destroy(), which reloads the banner, and
        // nothing is shown this time.
        if (loadFailed) {
            destroy();
            return;
        }
        if (newActivity == null || newActivity.isFinishing()) {
            return;
        }
        if (bannerAd == null || !hasActivity() || bannerAd.getView() == null) {
            return;
        }

        // 切换了activity，重新创建弹窗
        if (newActivity.hashCode() != currentActivity.hashCode()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            currentActivity = newActivity;
        }

        if (popupWindow == null) {
            createPopupWindow();
        }


        // The view is detached from any earlier parent before the popup is shown again. If the
        // popup is already showing, this call only updates the activity and resumes refresh.
        if (!popupWindow.isShowing()) {
            removeFromParent();
            ViewGroup decorView = currentActivity.findViewById(android.R.id.content);
            popupWindow.showAtLocation(decorView, Gravity.TOP, 0, position == 2? 0 : bannerY + getDimenOffset(newActivity));
        }
        currentActivity = newActivity;
        bannerAd.resumeAutoRefresh();

    }

    public BannerAdManager2 setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
