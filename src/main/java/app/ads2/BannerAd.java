/*
 * Wraps one MaxAdView banner, passing each of its view and revenue callbacks on to optional
 * listeners the caller sets later, and adding AdRevenueReporter calls on display, click and paid
 * revenue. A boolean flag tracks whether auto-refresh was last started or stopped, and each
 * successful load checks whether the view has a parent to decide whether to pause or resume
 * refreshing. A caller constructs it, places the view with addToLayout or getView, calls loadAd,
 * and calls destroy to detach and tear the view down.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ad.text.XorCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public class BannerAd {
    /**
     * Assigned in the constructor and not reassigned afterwards in this class, so the null checks
     * below only matter if construction failed partway.
     */
    private MaxAdView adView = null;
    /**
     * Both listener fields are read when each callback fires, so setting or replacing them after
     * construction takes effect on the next event; null turns forwarding off.
     */
    private MaxAdViewAdListener adViewListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Starts true, so the first load of an attached banner does not call resumeAutoRefresh; it
     * changes only through pauseAutoRefresh and resumeAutoRefresh.
     */
    private boolean autoRefreshEnabled = true;

    public BannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);

        // One inner listener is installed for the view's lifetime; the caller's listener is
        // reached through the adViewListener field rather than being set on the view directly.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdExpanded(maxAd);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdCollapsed(maxAd);
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Keep refreshing only while the banner is attached to a parent
                if (!isAttached()) {
                    pauseAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    resumeAutoRefresh();
                }
                if (adViewListener != null) {
                    adViewListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (adViewListener != null) {
                    adViewListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdDisplayed(ad);
                }

                // Reports the display only after the caller's listener has run, passing two
                // strings decoded by XorCodec together with the ad.
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (adViewListener != null) {
                    adViewListener.onAdDisplayFailed(maxAd, maxError);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adViewListener != null) {
                    adViewListener.onAdHidden(maxAd);
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onAdClicked(ad);
                }

                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }
        });

        // On paid revenue, trackAdRevenue runs first, then the caller's revenue listener, then an
        // event report for the same ad.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Track revenue immediately
                AdRevenueReporter.trackAdRevenue(ad);
                
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }
        });
    }

    private boolean isAttached() {
        if (adView == null) {
            return false;
        }

        // Any exception from getParent is treated as detached, which makes onAdLoaded pause
        // refreshing.
        try {
            return adView.getParent() != null;
        } catch (Exception ignored) {
            return false;
        }
    }

    public View getView() {
        return adView;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void destroy() {
        // Refresh is stopped before detaching so the view does not start a new load while it is
        // being removed and destroyed.
        pauseAutoRefresh();
        if (adView != null) {
            try {
                // The cast assumes the parent is a ViewGroup; any exception from removal is
                // swallowed so that adView.destroy still runs.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception ignored) {
            }
            adView.destroy();
        }
    }

    public void resumeAutoRefresh() {
        // The flag is updated only when a view exists, keeping it in step with the last real start
        // or stop call.
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void pauseAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void setAdViewListener(MaxAdViewAdListener listener) {
        adViewListener = listener;
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Width and height become FrameLayout.LayoutParams values, so pixel sizes or the
     * MATCH_PARENT/WRAP_CONTENT constants are accepted.
     */
    public void addToLayout(FrameLayout container, int width, int height) {
        container.addView(adView, new FrameLayout.LayoutParams(width, height));
    }
    
    public void release() {
    }
}
