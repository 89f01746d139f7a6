/*
 * Shows one ad as a positioned banner over an Activity and handles what happens when it is tapped.
 * show() adds a full-screen transparent FrameLayout to the activity once, puts the banner inside
 * it at the given position and size, and wires the banner's tap to openTarget(). openTarget()
 * chooses a path from adInfo.adType: open a URL, open a store page, or attach an AdContainer's
 * full-screen web view taken from AdManager's active containers. Lifecycle calls (resume, pause,
 * release, removeViews) act on that container and these views, and each user-visible event is
 * reported to the AdManager singleton.
 */
package ads4;

import static ad.text.XorCodec.es2;

import adviews.AdBannerView;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import app.util.AppUtils;

public class AdController {

    /**
     * Set only by show(); openTarget() reads it and does nothing while it is null or finishing.
     */
    private Activity activity;
    private final String label = es2(new byte[]{}, "");


    /**
     * Taken lazily from AdManager's active containers by adInfo.key on the first matching
     * openTarget(); release() nulls it, so the next such call looks it up again.
     */
    AdContainer h5Ad;
    FrequencyCap frequencyCap;
    AdInfo2 adInfo;
    AdBannerView bannerView;
    FrameLayout container;

    /**
     * Attached to h5Ad each time it is shown from openTarget(), so close and reward events come
     * back to this controller.
     */
    private final AdContainer.Listener listener = new AdContainer.Listener() {
        @Override
        public void onClose() {
            // The listener is detached before closing is reported, so any later events from the
            // container no longer reach this controller.
            h5Ad.setListener(null);
            notifyClosed();
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onReward() {
            // A reward event is reported through register(), which calls AdManager.reportLoaded.
            register();
        }
    };

    /**
     * Pairs with pause(): shows or hides the web container and does nothing when none is attached.
     */
    public void resume() {
        if (h5Ad != null) {
            h5Ad.show();
        }
    }

    /**
     * Destroys the container and drops the reference, so resume() and pause() do nothing until
     * openTarget() attaches one again.
     */
    public void release() {
        if (h5Ad != null) {
            h5Ad.destroy();
            h5Ad = null;
        }

    }

    public void pause() {
        if (h5Ad != null) {
            h5Ad.hide();
        }
    }


    /**
     * Detaches the banner and the overlay from their parents and nulls both, so the next show()
     * builds them again in whatever activity it is given; it then releases the web container.
     */
    public void removeViews() {

        if (bannerView != null) {
            try {

                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }

                // Set to null even when the banner had no parent, so show() always creates a new
                // one.
                bannerView = null;
            } catch (Exception e) {
                es2(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        if (container != null) {
            try {

                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }

                container = null;
            } catch (Exception e) {
                es2(new byte[]{}, "");
                e.printStackTrace();
            }

        }

        release();


    }


    public void register() {
        // Called from the listener's onReward.
        AdManager.getInstance().reportLoaded(this);
    }

    /**
     * Called only when the banner is newly added to the overlay, so moving an already attached
     * banner records no further impression.
     */
    public void recordImpression() {
        if (frequencyCap != null) {
            frequencyCap.recordShow();
        }
        AdManager.getInstance().reportImpression(this);

    }

    /**
     * Runs on a banner tap. The two early returns leave before reportClicked, so such taps are not
     * reported; an adType that matches no branch still reaches reportClicked.
     */
    public void openTarget() {
        if (adInfo == null) {
            es2(new byte[]{}, "");
            return;
        }


        if (activity == null || activity.isFinishing()) {
            es2(new byte[]{}, "");

            return;
        }


        if (TextUtils.equals(adInfo.adType, es2(new byte[]{}, ""))) {
            // The URL branch opens adInfo.content and skips silently when it is empty.
            if (!TextUtils.isEmpty(adInfo.content)) {

                AppUtils.openUrl(activity, adInfo.content);
            }
        } else if (TextUtils.equals(adInfo.adType, es2(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(adInfo.extra)) {

                // The store branch needs a non-empty extra and passes content along with it.
                AppUtils.openStorePage(activity, adInfo.extra, adInfo.content);
            }
        } else if (TextUtils.equals(adInfo.adType, es2(new byte[]{}, ""))) {
            if (h5Ad == null) {
                // The cast assumes the active-containers map holds an AdContainer under this key;
                // if there is none, h5Ad stays null and the next tap tries again.
                h5Ad = (AdContainer) AdManager.getInstance().getActiveContainers().get(adInfo.key);
                if (h5Ad != null) {
                    h5Ad.setListener(listener);
                    LinearLayout webView = h5Ad.getWebView();
                    // The web view is added full-screen, and its timer started, only when it has
                    // no parent yet; this keeps it from being added twice.
                    if (webView != null && webView.getParent() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.addContentView(webView, lp);
                        h5Ad.startTimer();
                    }
                }

            } else {
                // Later taps redisplay the container that is already attached instead of adding
                // its view again.
                h5Ad.show();
                if (h5Ad.getWebView() != null) {
                    h5Ad.setListener(listener);
                }

            }
        }

        AdManager.getInstance().reportClicked(this);

    }


    public void notifyClosed() {

        AdManager.getInstance().reportClosed(this);
    }

    /**
     * Can be called again with new coordinates: a banner that is already attached is only moved,
     * and the width and height from the first call remain in effect.
     */
    public void show(Activity activity, int width, int height, int x, int y) {

        String s = es2(new byte[]{}, "") + width + es2(new byte[]{}, "") + height + es2(new byte[]{}, "") + x + es2(new byte[]{}, "") + y;

        // If the previously used activity is finishing, its views are torn down and this ad's
        // container is removed from AdManager's map, so the views below are rebuilt in the new
        // activity.
        if (this.activity != null && this.activity.isFinishing()) {
            es2(new byte[]{}, "");
            removeViews();
            AdManager.getInstance().getActiveContainers().remove(adInfo.key);
        }

        this.activity = activity;
        if (container == null) {
            es2(new byte[]{}, "");
            try {

                container = new FrameLayout(this.activity);
                container.setBackgroundColor(0);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // If this fails, container stays null and the exception is printed; addView below
                // then throws and is caught and printed by its own handler.
                this.activity.addContentView(container, lp);
            } catch (Exception e) {
                es2(new byte[]{}, "");
                e.printStackTrace();
            }
        }

        if (bannerView == null) {
            bannerView = new AdBannerView(activity, adInfo, width, height);
        }


        if (bannerView.getParent() != null) {
            es2(new byte[]{}, "");

            bannerView.setX(x);
            bannerView.setY(y);


        } else {
            es2(new byte[]{}, "");

            try {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                bannerView.setX(x);
                bannerView.setY(y);

                // The banner's own LayoutParams set its size, and setX/setY place it inside the
                // overlay.
                container.addView(bannerView, lp);
                recordImpression();

            } catch (Exception e) {
                es2(new byte[]{}, "");
                e.printStackTrace();

            }
        }

        // The tap listener is set on every call, each time replacing the previous one.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTarget();
            }
        });

    }
}
