/*
 * Requests a bidding query for each interstitial and rewarded ad unit id through
 * QueryInfo.generate, and uses a SignalBarrier to run SignalsReporter after the requests. Each
 * request gets a SignalHolder in the registry; its QueryInfoCallback fills that holder and leaves
 * the barrier. SignalsReporter then reads every holder in the registry and reports either a JSON
 * object of queries or an error.
 */
package app.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import collector.SignalCallback;
import sync.SignalBarrier;

public class SignalCollector implements collector.SignalCollector {
    /**
     * The field is static, so each new SignalCollector replaces the registry for every instance.
     */
    private static SignalHolderRegistry registry;

    public SignalCollector(SignalHolderRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void collectSignals(Context context, String[] adIdsInterstitial, String[] adIdsRewarded, SignalCallback callback) {
        SignalBarrier barrier = new SignalBarrier();
        for (String adId : adIdsInterstitial) {
            // Each enter is paired with the single leave in that request's callback, and all
            // enters happen before notifyWhenDone is called.
            barrier.enter();
            requestSignal(context, adId, AdFormat.INTERSTITIAL, barrier);
        }
        for (String adId : adIdsRewarded) {
            barrier.enter();
            requestSignal(context, adId, AdFormat.REWARDED, barrier);
        }
        barrier.notifyWhenDone(new SignalsReporter(callback));
    }

    private void requestSignal(Context context, String adUnitId, AdFormat adFormat, SignalBarrier barrier) {
        AdRequest adRequest = new AdRequest.Builder().build();
        SignalHolder holder = new SignalHolder(adUnitId);
        QueryInfoCallback callback = new QueryInfoCallback(holder, barrier);
        // The holder is registered before generate starts, so it is present when the reporter
        // runs. A repeated ad unit id replaces the earlier holder.
        registry.putSignalHolder(adUnitId, holder);
        QueryInfo.generate(context, adFormat, adRequest, callback);
    }

    private class SignalsReporter implements Runnable {
        private SignalCallback callback;

        public SignalsReporter(SignalCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Queries keyed by ad unit id; the last error is reported only when no query was collected
            Map<String, String> queries = new HashMap<String, String>();
            String errorMessage = null;
            // The registry is never cleared, so holders from earlier collectSignals calls are read
            // too.
            Map<String, SignalHolder> signalHolders = registry.getSignalHolders();
            Iterator<Map.Entry<String, SignalHolder>> iterator = signalHolders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SignalHolder> entry = iterator.next();
                SignalHolder holder = entry.getValue();
                if (holder.getQuery() != null) {
                    queries.put(holder.getAdUnitId(), holder.getQuery());
                }
                if (holder.getError() != null) {
                    // HashMap order is not fixed, so when several requests fail, which error is
                    // kept is not defined.
                    errorMessage = holder.getError();
                }
            }
            if (queries.size() > 0) {
                JSONObject jsonObject = new JSONObject(queries);
                callback.onSignalsCollected(jsonObject.toString());
            } else if (errorMessage != null) {
                callback.onSignalsCollectionFailed(errorMessage);
            } else {
                // When no request produced a query or an error, success is reported with an empty
                // payload.
                callback.onSignalsCollected("");
            }
        }
    }
}
