package ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sync.SignalBarrier;
import collector.SignalCallback;
import collector.SignalCollector;

/**
 * 三方广告数据收集
 */
public class AdSignalProvider implements SignalCollector {

    /**
     * Store of signal objects.
     */
    private static SignalStore store;

    public AdSignalProvider(SignalStore store){
        AdSignalProvider.store = store;
    }

    /**
     * @param ctx context provided by adapter
     * @param callback used to return results back to the adapter
     */
    @Override
    public void collectSignals(Context ctx, String[] s_interstitialAd, String[] s_rewardAd, SignalCallback callback) {

        // Barrier that waits until every requested signal has completed.
        SignalBarrier barrier = new SignalBarrier();

        // Request signals.
        for (String s : s_interstitialAd) {
            barrier.enter();
            requestSignal(ctx, s, AdFormat.INTERSTITIAL, barrier);
        }

        for (String s : s_rewardAd) {
            barrier.enter();
            requestSignal(ctx, s, AdFormat.REWARDED, barrier);
        }

        // Wait for signals to be collected and assembled in a collect task.
        barrier.notifyWhenDone(new SignalCollectTask(callback));
    }



    /**
     * Requests QueryInfo signal for the given AdRequest with a SignalBarrier.
     *
     * @param adRequest - Ad request string for the signal.
     */
    private void requestSignal(Context ctx, String adRequest, AdFormat format, SignalBarrier barrier) {

        // Build AdRequest object.
        AdRequest request = new AdRequest.Builder().build();

        // Create QuerySignal for ad request.
        QuerySignal signal = new QuerySignal(adRequest);

        // Compose query info callback.
        QueryInfoCallback callback = new QueryInfoCallback(signal, barrier);

        // Add query info signal to signal store.
        store.putSignal(adRequest, signal);

        // Generate query info and send back to barrier.
        QueryInfo.generate(ctx, format, request, callback);
    }

    /**
     * Runnable to gather query info signals and pass the assembled result back to SignalCallback.
     */
    private class SignalCollectTask implements Runnable {

        /** Callback for gathered signals. */
        private SignalCallback callback;

        public SignalCollectTask(SignalCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Map<String, String> queries = new HashMap<>();
            String error = null;

            // Gather all the query info signals from the signal store.
            for (Map.Entry<String, QuerySignal> entry : store.getSignals().entrySet()) {
                QuerySignal signal = entry.getValue();
                if (signal.getQuery() != null) {
                    queries.put(signal.getAdUnitId(), signal.getQuery());
                }
                if (signal.getError() != null) {
                    error = signal.getError();
                }
            }

            // Pass back the assembled result through the callback.
            JSONObject queryInfoJsonObject = null;
            if (queries.size() > 0) {
                queryInfoJsonObject = new JSONObject(queries);
                callback.onSignalsCollected(queryInfoJsonObject.toString());
            } else if (error == null) {
                callback.onSignalsCollected("");
            } else {
                callback.onSignalsCollectionFailed(error);
            }
        }
    }
}
