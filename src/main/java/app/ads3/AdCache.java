/*
 * Keeps a price-ranked cache of fullscreen banner ads. parseAds builds the candidate list from
 * JSON, sorts it highest price first and starts loading it in batches of three. Load results
 * arrive through loadListener, which keeps the best loaded ads in a small queue and asks for the
 * next batch while the queue is short. requestedCount and answeredCount are shared by all these
 * paths and track how far down the list loading has gone. releaseFirstAd shows the head of the
 * queue, and the close, finish and skip callbacks restart loading from the top. setConfig and
 * setContainer must run before parseAds, since each ad is built with their values.
 */
package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ad.model.AdInteractionListener2;
import ad.loader.BannerAd;
import ad.loader.BannerListener;

import network.NetworkAd;
import ad.app.AppState;
import ad.text.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCache {
    private static final String tag = XorCodec.xorToString(new byte[]{
    }, "");

    private static AdCache instance = null;

    private final Object lock = new Object();

    private String configId = null;

    /**
     * Every parsed candidate, in descending price order; indices below requestedCount have already
     * been asked to load.
     */
    private List<BannerAd> allAds = new ArrayList<>();
    /**
     * Loaded ads waiting to be shown, best price first, trimmed to queueLimit by onAdLoaded.
     */
    private List<BannerAd> pendingAds = new ArrayList<>();

    private AdInteractionListener2 callback;

    /**
     * Index into allAds where the next batch starts; answeredCount counts load results (success,
     * failure or an already open ad), and the two being equal means no load is in flight.
     */
    private int requestedCount = 0;
    private final int queueLimit = 3;
    private final int batchSize = 3;
    private int answeredCount = 0;

    private ViewGroup container = null;

    private void resetCounters() {
        requestedCount = 0;
        answeredCount = 0;
    }

    /**
     * Runs once per load result, and only the last answer of a round acts. If every candidate has
     * been requested, the counters return to zero so the next round starts at the top; otherwise
     * the next batch loads while the queue has room. Example: seven candidates, three requested,
     * one ad queued: 7 != 3 and 1 < 3, so indices 3 to 5 load next.
     */
    private void onLoadFinished() {
        if (++answeredCount == requestedCount) {
            if (allAds.size() == requestedCount) {
                resetCounters();
            } else if (pendingAds.size() < queueLimit) {
                loadBatch();
            }
        }
    }

    /**
     * Shows the highest-priced queued ad and removes it; an empty queue does nothing.
     */
    public void releaseFirstAd() {
        if (pendingAds.size() > 0) {
            BannerAd ad = pendingAds.get(0);
            ad.showFullscreen();
            pendingAds.remove(ad);
        }
    }

    /**
     * When no load is in flight, this also pushes loading onward, or resets the counters once the
     * candidates are used up or the queue is full.
     */
    public boolean hasReadyAd() {
        synchronized (lock) {
            if (answeredCount == requestedCount) {
                if (allAds.size() > requestedCount && pendingAds.size() < queueLimit) {
                    loadBatch();
                } else {
                    resetCounters();
                }
            }
        }
        return pendingAds.size() > 0;
    }

    public boolean hasAds() {
        return allAds.size() > 0;
    }

    /**
     * Example with seven candidates: from 0, 7 > 3 loads indices 0 to 2 and sets requestedCount to
     * 3; from 3, 7 > 6 loads 3 to 5; from 6, 7 > 9 fails and the tail loop loads index 6.
     */
    public void loadBatch() {
        if (allAds != null && allAds.size() > 0) {
            int size = allAds.size();
            if (size > requestedCount + batchSize) {
                int end = requestedCount + batchSize;
                for (int i = requestedCount; i < end; i++) {
                    if (!allAds.get(i).isFullscreenOpen()) {
                        allAds.get(i).load();
                    } else {
                        answeredCount++; // a loaded ad loads no more and calls nothing back: it counts as finished
                    }
                }
                requestedCount = end;
            } else {
                // No full batch remains beyond this point, so every remaining ad is requested,
                // counting only those actually loaded.
                for (int i = requestedCount; i < size; i++) {
                    if (!allAds.get(i).isFullscreenOpen()) {
                        allAds.get(i).load();
                        requestedCount++;
                    }
                }
            }
        }
    }

    /**
     * Only entries whose source matches the one supported value become NetworkAd instances; the
     * others are dropped.
     */
    public void parseAds(JSONArray array) {
        String message = XorCodec.xorToString(new byte[]{}, "");
        try {
            allAds.clear();
            BannerAd ad = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                String placement = (String) entry.opt(XorCodec.xorToString(new byte[]{}, ""));
                Object price = entry.opt(XorCodec.xorToString(new byte[]{}, ""));
                double value = 0;
                // The price is parsed from its string form, so numeric and quoted values both
                // work; a non-numeric price throws and ends parsing.
                if (price != null) {
                    value = Double.parseDouble(price.toString());
                }
                String source = (String) entry.opt(XorCodec.xorToString(new byte[]{}, ""));

                if (XorCodec.xorToString(new byte[]{}, "").equals(source)) {
                    ad = new NetworkAd(AppState.getApplication(), source, configId, placement, value, container);
                } else {
                    ad = null;
                }
                if (ad != null) {
                    ad.setListener(loadListener);
                    ad.setAdListener(internalCallback);
                    allAds.add(ad);
                }
                message = XorCodec.xorToString(new byte[]{}, "") + source + XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") + value;
            }
            sortByPrice(allAds);
            loadBatch();
        } catch (Exception ex) {
            // A failure such as a null element or a bad price stops the loop; ads added so far
            // stay in allAds, unsorted and not loaded.
            ex.printStackTrace();
        }
    }

    /**
     * Sorts highest price first: prices 1.5 and 2.0 give diff 0.5, so compare returns 1 and 2.0
     * goes ahead. Collections.sort is stable, so equal prices keep their order.
     */
    private void sortByPrice(List<BannerAd> ads) {
        if (ads != null && ads.size() > 0) {
            Collections.sort(ads, new Comparator<BannerAd>() {
                @Override
                public int compare(BannerAd n1, BannerAd n2) {
                    double diff = n2.getPrice() - n1.getPrice();
                    int res = 0;
                    if (diff < 0.0)
                        res = -1;
                    else if (diff > 0.0)
                        res = 1;
                    return res;
                }
            });
        }
    }

    private final BannerListener loadListener = new BannerListener() {
        @Override
        public void onAdLoaded(BannerAd ad) {
            String message = XorCodec.xorToString(new byte[]{}, "");

            message = XorCodec.xorToString(new byte[]{}, "") + ad.getPlacementName() + XorCodec.xorToString(new byte[]{}, "") + ad.getPrice();
            pendingAds.add(ad);
            sortByPrice(pendingAds);
            // Remove the ads whose price less than the top ones, releasing them so that later batches load them again
            if (pendingAds.size() > queueLimit) {
                // With queued prices 5, 4, 3 and 2, the ad at 2 falls past queueLimit and is
                // destroyed; clearing the subList view removes it from pendingAds too.
                List<BannerAd> cut = pendingAds.subList(queueLimit, pendingAds.size());
                for (BannerAd extra : cut) {
                    extra.destroy();
                }
                cut.clear();
            }
            onLoadFinished();
        }

        @Override
        public void onAdFailed(int code, String message) {
            String text = XorCodec.xorToString(new byte[]{}, "");

            text = XorCodec.xorToString(new byte[]{}, "") + code + XorCodec.xorToString(new byte[]{}, "") + message;
            onLoadFinished();
        }
    };

    private AdInteractionListener2 internalCallback = new AdInteractionListener2() {
        @Override
        public void onAdImpression() {
            if (callback != null) {
                callback.onAdImpression();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
            // Loading restarts from the top of allAds so the queue refills with the best ads still
            // loadable.
            resetCounters();
            loadBatch();
        }

        @Override
        public void onAdFinished() {
            if (callback != null) {
                callback.onAdFinished();
            }
            resetCounters();
            loadBatch();
        }

        @Override
        public void onAdSkipped() {
            if (callback != null) {
                callback.onAdSkipped();
            }
            resetCounters();
            loadBatch();
        }

        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked();
            }
        }
    };

    /**
     * The second check inside the class lock stops two threads from both creating an instance.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null map leaves configId unchanged.
     */
    public void setConfig(Map<String, String> config) {
        if (config != null) {
            configId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    /**
     * Only the container is kept; each NetworkAd built by a later parseAds call receives it.
     */
    public void setContainer(Activity activity, ViewGroup container) {
        this.container = container;
    }

    public void setCallback(AdInteractionListener2 callback) {
        this.callback = callback;
    }
}
