/*
 * Sends AppLovin MAX ad callbacks to several reporting sinks. trackAdEvent maps the ad's network
 * name and records an order through Analytics.trackOrder. It then hands the event to sendEvent,
 * which reports it to AttributionTracker and RemoteReporter, and for one chosen event type it also
 * posts a JSON summary to MediationAdapter. trackAdRevenue separately reports paid revenue to
 * Adjust when MediationAdapter.isIdMatching allows it. All methods are static and the only shared
 * state is the log tag, so no set-up call is needed first.
 */
package app.ads2;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

import ad.text.XorCodec;
import app.analytics.store.AttributionTracker;
import app.analytics2.Analytics;
import stats.RemoteReporter;
import app.util2.ContextHolder;
import app.util2.MediationAdapter;

public class AdRevenueReporter {

    /**
     * Tag for the single error log in mapNetworkName, written when a network name has no mapping.
     */
    private static String logTag = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Reports one ad event under a combined name built from ad type and event type. Each sink sits
     * in its own try block, so a failure in the attribution call still lets the remote report go
     * out; errors are only printed.
     */
    private static void sendEvent(String adType, String eventType, String networkName) {
        notifyEvent(eventType, adType);
        // The name is ad type, then a fixed separator, then event type: with ad type A and event
        // type B it reads A, separator, B.
        String onMsg = adType+(XorCodec.xorToString(new byte[]{}, ""))+(eventType);
        try {
            AttributionTracker.trackSimpleEvent(onMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RemoteReporter.logEventWithValue(ContextHolder.getContext(), onMsg, networkName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps a mediation network name to its reporting name; unknown names are logged and returned unchanged.
    public static String mapNetworkName(String networkName) {
        // Matching uses the lower-cased copy, so names that differ only in case map alike; a null
        // name throws a NullPointerException here. Checks run top to bottom and the first match
        // returns.
        String lowerName = networkName.toLowerCase();
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        // Several alternative spellings collapse into one reported name; later grouped checks
        // follow the same pattern.
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))
                || lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        if (lowerName.equals(XorCodec.xorToString(new byte[]{}, ""))) {
            return XorCodec.xorToString(new byte[]{}, "");
        }
        // Unmatched names are logged at error level and returned in their original casing, not the
        // lower-cased form.
        Log.e(logTag, (XorCodec.xorToString(new byte[]{}, "")) + (networkName));
        return networkName;
    }

    /**
     * Accepts the ad as Object for callers that don't hold the MaxAd type; anything else fails the
     * cast with a ClassCastException before any reporting.
     */
    public static void trackAdEventObject(String eventType, String adType, Object ad) {
        trackAdEvent(eventType, adType, (MaxAd) ad);
    }

    /**
     * The network name is mapped first, so the order record and the combined event both carry the
     * mapped name. Nothing here guards against a null ad or network name.
     */
    public static void trackAdEvent(String eventType, String adType, MaxAd ad) {

        String mappedNetworkName = mapNetworkName(ad.getNetworkName());
        // The ad unit id is passed twice, in two argument positions, and revenue comes straight
        // from the ad.
        Analytics.trackOrder(XorCodec.xorToString(new byte[]{}, ""), adType, ad.getAdUnitId(), XorCodec.xorToString(new byte[]{}, ""), eventType, ad.getRevenue(), XorCodec.xorToString(new byte[]{}, ""), ad.getAdUnitId(), mappedNetworkName, ad.getNetworkPlacement());
        sendEvent(adType, eventType, mappedNetworkName);

        // The try covers the whole JSON step: any failure while building it or notifying the
        // listener, including a null ad format, is dropped silently, after the order and events
        // are already sent.
        try {
            // Only one event type builds the JSON summary; TextUtils.equals tolerates a null event
            // type and returns false.
            if (TextUtils.equals(eventType, (XorCodec.xorToString(new byte[]{}, "")))) {
                JSONObject extras = new JSONObject();
                extras.put((XorCodec.xorToString(new byte[]{}, "")), adType);
                extras.put((XorCodec.xorToString(new byte[]{}, "")), ad.getRevenue());
                extras.put((XorCodec.xorToString(new byte[]{}, "")),(XorCodec.xorToString(new byte[]{}, "")));
                // Unlike the order record and events above, this entry carries the raw network
                // name from the ad, not the mapped one.
                extras.put((XorCodec.xorToString(new byte[]{}, "")),ad.getNetworkName());
                extras.put((XorCodec.xorToString(new byte[]{}, "")), ad.getFormat().getDisplayName());
                extras.put(XorCodec.xorToString(new byte[]{}, ""), ad.getAdUnitId());
                // Revenue is written again under another key, so the summary holds the same value
                // twice.
                extras.put(XorCodec.xorToString(new byte[]{}, ""), ad.getRevenue());
                extras.put((XorCodec.xorToString(new byte[]{}, "")), (XorCodec.xorToString(new byte[]{}, "")));
                MediationAdapter.notifyListener(extras.toString());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing unless MediationAdapter.isIdMatching returns true. The Adjust revenue object
     * uses a fixed source name and currency string, with the raw network name, ad unit id and ad
     * placement; any exception is printed, not thrown.
     */
    public static void trackAdRevenue(MaxAd ad) {


        if (MediationAdapter.isIdMatching()) {
            try {
                AdjustAdRevenue adjAdRevenue = new AdjustAdRevenue((XorCodec.xorToString(new byte[]{}, "")));
                adjAdRevenue.setRevenue(ad.getRevenue(), (XorCodec.xorToString(new byte[]{}, "")));
                adjAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adjAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adjAdRevenue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // No-op hook.
    private static void notifyEvent(String eventType, String adType) {

    }
}
