/*
 * Shows one process-wide banner, held in a static BannerAd, inside a non-focusable PopupWindow
 * laid over the activity's content at the top or bottom of the screen. attach must come first: it
 * stores the activity used to build the banner, starts the load and derives popup size and
 * position from the screen metrics. show then hosts the banner in a popup on the given activity
 * and rebuilds the popup when the activity changes. destroy tears the banner down and immediately
 * loads a new one whenever an activity has been attached. A failed load is remembered and turns
 * the next show into a rebuild instead.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import app.ads2.BannerAd;
import ad.text.XorCodec;
import app.util2.ContextHolder;

// 广告管理类：横幅广告
public class BannerAdManager {

    private static String TAG = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Static, so one banner is shared across activities. It is null between destroy and the next
     * loadAdView that gets past its guards.
     */
    private static BannerAd adView;

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    private ViewGroup container = null;
    /**
     * Activity the banner is built with. Only attach sets it, unlike currentActivity.
     */
    private Activity activity = null;
    private AdEventListener listener = null;
    /**
     * Activity that hosts the popup, set by attach and moved by show. hasActivity tests this
     * field.
     */
    private Activity currentActivity = null;
    private PopupWindow bannerPopup = null;
    /**
     * Popup width and height, computed in attach from display metrics.
     */
    private int screenWidth;
    private int bannerHeight;
    /**
     * Top-edge y for a bottom-placed banner: screen height minus banner height.
     */
    private int yOffset;
    private String adUnitId = "";
    /**
     * Set by a failed load and cleared when loadAdView gets past its guards. show answers it with
     * destroy, which reloads.
     */
    private boolean loadFailed = false;
    /**
     * Popup currently hosting the banner. It is null until show creates it and again after
     * destroy.
     */
    private PopupWindow popupWindow = null;

    private BannerAdManager() {
    }

    // 获取单例
    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    private boolean hasActivity() {
        return currentActivity != null;
    }

    // 加载广告视图
    private void loadAdView() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[]{}, ""))) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // Cleared before the existing-banner check, so even a call that keeps the current banner
        // forgets an earlier failure.
        loadFailed = false;
        // Only one banner exists. If one is already built, it is neither rebuilt nor reloaded
        // here.
        if (adView != null) return;
        // Built with the activity stored by attach, not with currentActivity.
        adView = new BannerAd(adUnitId, activity);
        adView.setAdViewListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    // Banner callbacks report an empty unit id rather than adUnitId.
                    listener.onAdLoaded("");
                }
            }
    
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Recorded for show, which then destroys and reloads instead of showing.
                loadFailed = true;
                Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + error.getMessage());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }
    
            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }
    
            @Override
            public void onAdDisplayed(MaxAd ad) {
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                if (listener != null) {
                    listener.onAdDisplayed("");
                }
            }
            
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
    
            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClosed("");
                }
            }
            
            @Override
            public void onAdExpanded(MaxAd ad) {
            }
    
            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        // Starts the load, and the results arrive through the callbacks above.
        adView.loadAd();
    }
    
    /**
     * Wraps the banner view in a popup sized screenWidth by bannerHeight. adView must be non-null,
     * which show checks first.
     */
    private void createPopup() {
        // If the host activity is gone, popupWindow keeps its previous value, possibly null.
        if (currentActivity == null || currentActivity.isFinishing()) return;
        popupWindow = new PopupWindow(currentActivity);
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(bannerHeight);
        // Not focusable, so the activity keeps key input while the banner floats above it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Transparent background, so any area the banner view does not cover stays see-through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setContentView(adView.getView());
    }

    // 销毁广告
    public void destroy() {
        // Detach the view from its current parent before the banner object is released.
        removeAdViewFromParent();
        if (adView != null) adView.destroy();
        adView = null;
        // With an activity attached, this immediately builds and loads a replacement banner, so
        // destroy acts as a reload. That call also clears loadFailed.
        if (hasActivity()) loadAdView();
        // The old popup still holds the destroyed banner's view, so it is dismissed and dropped.
        // show creates a new one around the replacement.
        if (popupWindow != null) popupWindow.dismiss();
        popupWindow = null;
    }


    private void removeAdViewFromParent() {
        if (adView == null) return;
        // A View can have only one parent, so removing it here lets a popup take it as content.
        // Nothing happens until an activity is attached.
        if (hasActivity() && adView.getView().getParent() != null) {
            View adViewView = adView.getView();
            ((ViewGroup) adView.getView().getParent()).removeView(adViewView);
        }
    }


    // 设置广告单元ID（不立即加载）
    public BannerAdManager setAdUnitIdOnly(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Looks a dimension up by name through getIdentifier and returns its pixel size. It returns 0
     * when the resource is not found, because getIdentifier then gives id 0.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
        return (resourceId > 0) ? context.getResources().getDimensionPixelOffset(resourceId) : 0;
    }

    // 设置广告单元ID
    public BannerAdManager setAdUnitId(String adUnitId) {
        // Empty ids and the current id are ignored, so no rebuild happens.
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        XorCodec.xorToString(new byte[]{}, "");
        // destroy is posted to the main thread. It drops the old banner and, once an activity is
        // attached, loads one for the new id.
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
        return this;
    }

    // 附加广告到容器
    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        currentActivity = activity;
        this.container = container;
        // The load starts before the metrics below are read, which is fine because they are only
        // needed later, when show builds the popup.
        loadAdView();
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Height is width / 6.4, truncated: a 1080 px wide screen gives 1080 / 6.4 = 168.75,
        // stored as 168.
        bannerHeight = (int) (screenWidth / 6.4F);
        // On a 1920 px tall display with a 168 px banner this gives 1752.
        yOffset = activity.getResources().getDisplayMetrics().heightPixels - bannerHeight;
    }
    // 显示广告
    public void show(Activity activity, int adLocation) {
        // A failed load is not shown. destroy rebuilds and reloads, so a later show can display
        // the new banner.
        if (loadFailed) {
            destroy();
            return;
        }
        if (activity == null || activity.isFinishing()) return;
        // Nothing is shown until loadAdView has built a banner.
        if (adView == null) return;
        
        // 检查是否已经添加了广告到Activity
        if (!hasActivity() || adView.getView() == null) return;
        
        // 如果Activity不同于当前Activity，或者PopupWindow尚未创建，就(重新)创建PopupWindow
        if (activity.hashCode() != currentActivity.hashCode() && popupWindow != null) {
            // Activities are compared by hashCode. The old popup belongs to the previous
            // activity's window, and dropping it lets createPopup rebuild it for the new one.
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Moved before createPopup, which builds against currentActivity.
        currentActivity = activity;
        // Cannot stay null here, because this activity was checked as not finishing above.
        if (popupWindow == null) createPopup();
        // A popup that is already visible is left in place, so repeated calls only resume refresh.
        if (! popupWindow.isShowing()) {
            // 只有当广告视图已经添加到Activity时，才移除它
            removeAdViewFromParent();
            // The content view anchors the popup to this activity's window. Location 2 puts the
            // banner at y 0, and anything else uses yOffset plus the status bar height, for
            // example 1752 + 63 = 1815.
            ViewGroup parentView = currentActivity.findViewById(android.R.id.content);
        
            // 位置为 2 时显示在顶部，否则显示在底部
            popupWindow.showAtLocation(parentView, Gravity.TOP, 0, (adLocation == 2) ? 0 : yOffset + getStatusBarHeight(activity));
        }
        currentActivity = activity;
        // Refresh resumes on every show, whether or not the popup was just opened.
        adView.resumeAutoRefresh();
    }


    // 设置广告事件监听器
    public BannerAdManager setListener(AdEventListener listener) {
        // Holds a single listener, and a new one replaces the old.
        this.listener = listener;
        return this;
    }
}
