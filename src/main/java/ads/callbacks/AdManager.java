/*
 * Static entry points that hand ad requests to the AdController singleton, mostly by posting a
 * Runnable to SdkState's main handler so that the controller is called on that handler's thread.
 * showAd is the only method that answers synchronously: it prepares the placement, checks
 * readiness, and posts the show only when the placement is ready. showIfReady adds two gates
 * before it opens an ad: a percentage check, and a minimum interval since the last show recorded
 * by AdManager3. The static tag is built once when the class loads and is read through getTag.
 */
package ads.callbacks;

import android.app.Activity;

import app.util.AppUtils;
import ad.text.XorCodec;
import ads.AdController;
import launcher.AnalyticsFacade;
import ads5.AdManager3;

import java.util.Date;

public class AdManager {

    private static String tag = XorCodec.xorToString(new byte[] {}, "");
    public static boolean showAd(final Activity v, final String placementId) {
        String method = XorCodec.xorToString(new byte[] {}, "");

        // prepare runs before isReady, so the readiness check sees the placement after
        // preparation; readiness is read on the calling thread, while the show itself is posted.
        AdController.getInstance().prepare(placementId);

        final boolean ready = AdController.getInstance().isReady(placementId);

        if (ready) {
            com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                    AdController.getInstance().show(v, placementId);
                }
            });


            // true means the show was posted, not that it has run; the Runnable executes later on
            // the handler's thread.
            return true;
        }

        return false;
    }

    public static void logPlacement(Activity v, String tag1, int left, int top, int right, int bottom) {
        String message = XorCodec.xorToString(new byte[] {}, "");
        String placementName = message + tag1;
    }

    public static void showIfReady(final Activity activity, final String placementName) {
        String message = XorCodec.xorToString(new byte[] {}, "");
        // Both gates are evaluated inside the Runnable, so they use the percentage, threshold and
        // last show time current when it runs, not at call time.
        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // First gate: when AppUtils.passesCheck rejects the facade's percentage, the ad is
                // skipped.
                if (!AppUtils.passesCheck(AnalyticsFacade.getInstance().getPercentage())) {
                    getTag();
                    String method = XorCodec.xorToString(new byte[] {}, "");

                    return;
                }

                // Skips the ad while the minimum interval since the last show has not passed.
                if (new Date().getTime() - AdManager3.getInstance().getLastShowTime() < AnalyticsFacade.getInstance().getThreshold() * 1000f) {
                    getTag();
                    String method = XorCodec.xorToString(new byte[] {}, "");

                    return;
                }

                // This is reached only when both gates pass. The threshold is multiplied by 1000
                // to compare with a millisecond difference: with a threshold of 30 and a last show
                // 20000 ms ago, 20000 < 30000, so the Runnable returns before this line.
                AdController.getInstance().openAd(activity, placementName);
            }
        });

    }

    public static void showBanner(final Activity activity, final String key) {

        String method = XorCodec.xorToString(new byte[] {}, "");

        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().queueAd(activity, key);
            }
        });

    }

    /**
     * Forwards the rectangle to showPlacement, whereas showAdWithParams passes the same arguments
     * to showAt.
     */
    public static void showAdAt(final Activity activity, final String key, final int left, final int top, final int right, final int bottom) {
        String method = XorCodec.xorToString(new byte[] {}, "") + key;
        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showPlacement(activity, key, left, top, right, bottom);
            }
        });
    }

    static String getTag() {
        return tag;
    }

    /**
     * The int key is passed to showById unchanged, with no lookup here.
     */
    public static void showAdById(final Activity activity, final int adKeyHash) {
        String method = XorCodec.xorToString(new byte[] {}, "");

        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showById(activity, adKeyHash);
            }
        });

    }

    public static void showAdWithParams(final Activity activity, final String key, final int left, final int top, final int right, final int bottom) {
        String method = XorCodec.xorToString(new byte[] {}, "");

        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showAt(activity, key, left, top, right, bottom);
            }
        });

    }

    /**
     * Same as showAdWithParams, except that the extra flag is passed through to showAtFlag.
     */
    public static void showAdWithFlag(final Activity activity, final String key, final int left, final int top, final int right, final int bottom, final boolean flag) {
        String method = XorCodec.xorToString(new byte[] {}, "") + key;

        com.unity3d.sdk.core.SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showAtFlag(activity, key, left, top, right, bottom, flag);
            }
        });
    }
}
