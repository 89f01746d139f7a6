/*
 * Starts one query-info generation for each interstitial and each rewarded ad unit. Each request
 * registers a holder in the shared store and is counted on a barrier that its callback leaves.
 * When the barrier signals completion, SignalReturnTask reads every holder in the store. It then
 * reports either a JSON object mapping slot id to query, an empty string, or a failure.
 */
package app.ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignalGenerator implements collector.SignalCollector {
    /**
     * Static, so each new SignalGenerator replaces the store that every instance and its return
     * tasks read.
     */
    private static QueryInfoStore infoStore;
    private static Map<String, String> signalCache;

    public SignalGenerator(QueryInfoStore infoStore) {
        SignalGenerator.infoStore = infoStore;
    }


    @Override
    public void collectSignals(
            Context context, String[] interstitialAdUnits, String[] rewardedAdUnits,
            collector.SignalCallback listener) {

        sync.SignalBarrier completion = new sync.SignalBarrier();

        for (String adUnitId : interstitialAdUnits) {
            // enter comes before generate, so the count includes this request before its callback
            // can leave.
            completion.enter();
            generateQueryInfo(
                    context,
                    adUnitId,
                    AdFormat.INTERSTITIAL,
                    completion
            );
        }

        for (String adUnitId : rewardedAdUnits) {
            completion.enter();
            generateQueryInfo(
                    context,
                    adUnitId,
                    AdFormat.REWARDED,
                    completion
            );
        }

        completion.notifyWhenDone(new SignalReturnTask(listener));
    }

    private void generateQueryInfo(Context context, String adUnitId, AdFormat adFormat,
                                   sync.SignalBarrier completion) {
        AdRequest adRequest = new AdRequest.Builder().build();
        QueryInfoHolder holder = new QueryInfoHolder(adUnitId);
        QueryInfoCallback callback = new QueryInfoCallback(
                holder,
                completion
        );
        // Stored before generation starts, so the holder is in the store when the return task
        // runs. A repeated ad unit id replaces the earlier holder, though both callbacks still
        // leave the barrier.
        infoStore.putInfo(adUnitId, holder);
        QueryInfo.generate(
                context,
                adFormat,
                adRequest,
                callback
        );
    }

    private class SignalReturnTask implements Runnable {
        private collector.SignalCallback listener;

        public SignalReturnTask(collector.SignalCallback listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Collects every stored query by slot id; the last error seen is reported when nothing was collected.
            signalCache = new HashMap<>();
            String errorMessage = null;
            for (Map.Entry<String, QueryInfoHolder> entry : infoStore.getInfos().entrySet()) {
                QueryInfoHolder holder = entry.getValue();
                if (holder.getQuery() != null) {
                    signalCache.put(holder.getSlotId(), holder.getQuery());
                }
                if (holder.getError() != null) {
                    // HashMap iteration order is unspecified, so when several holders have errors,
                    // which one is reported is not fixed.
                    errorMessage = holder.getError();
                }
            }

            if (signalCache.size() > 0) {
                JSONObject jsonTarget = new JSONObject(signalCache);
                listener.onSignalsCollected(jsonTarget.toString());
            } else {
                if (errorMessage == null)
                    listener.onSignalsCollected("");
                else
                    listener.onSignalsCollectionFailed(errorMessage);
            }
        }
    }
}
