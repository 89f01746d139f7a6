/*
 * Keeps a price-ordered list of rewarded interstitial ads built from a JSON array, loads them
 * three at a time from the highest price down, and holds at most three loaded ads, also highest
 * price first, ready to show. parseAds builds and sorts the full list and starts loading. Each
 * load result reaches queueListener, which files loaded ads and calls checkRefill; checkRefill
 * starts the next batch once every ad requested so far has answered and fewer than three are
 * ready. Show and reward events pass through forwardingListener to the outside listener, and a
 * close restarts loading from the first batch.
 */
package app.ads3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.app.AppState;
import ad.loader.InterstitialAd2;
import ad.loader.InterstitialListener;
import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import ads2.RewardVideoAdapter;

public class AdQueueManager {
    /**
     * Created lazily by getInstance, so every caller shares one queue, its lists and its counters.
     */
    private static AdQueueManager instance = null;

    private final String label = XorCodec.xorToString(new byte[]{}, "");

    private String configValue1 = null;
    private String configValue2 = null;
    private String configValue3 = null;
    private String configValue4 = null;
    private String configValue5 = null;
    private String configValue6 = null;
    /**
     * Handed to every RewardVideoAdapter that parseAds builds, so setConfig must run before
     * parseAds or the adapters get null.
     */
    private String appId = null;
    private String configValue8 = null;

    private RewardedAdListener listener = null;
    private RewardedAdListener forwardingListener = null;
    private InterstitialListener queueListener = null;

    /**
     * Every ad from the last parseAds, sorted by price with the highest first; loadNextBatch walks
     * it by index in steps of batchSize.
     */
    private List<InterstitialAd2> ads = null;
    /**
     * Loaded ads not yet shown, kept sorted with the highest price first and trimmed to readyLimit
     * in onAdLoaded.
     */
    private List<InterstitialAd2> readyAds = null;

    /**
     * Number of answers (loads, failures, or ads found already ready) counted since the last
     * reset; it is compared against batchOffset to tell when a batch has fully answered.
     */
    private int answeredCount = 0;
    /**
     * Index in ads where the next batch starts; it is zero after a reset.
     */
    private int batchOffset = 0;

    private final int batchSize = 3;
    private final int readyLimit = 3;

    private AdQueueManager() {
        configValue1 = null;
        configValue2 = null;
        configValue3 = null;
        configValue4 = null;
        configValue5 = null;
        configValue6 = null;
        appId = null;
        configValue8 = null;
        listener = null;
        forwardingListener = null;
        ads = new ArrayList<InterstitialAd2>();
        readyAds = new ArrayList<InterstitialAd2>();
        batchOffset = 0;
        answeredCount = 0;

        // Set as the reward listener on every ad, so the outside listener can be swapped at any
        // time and still gets each event.
        forwardingListener = new RewardedAdListener() {
            @Override
            public void onAdShown(RewardedAdUnit unit) {
                if (listener != null) listener.onAdShown(unit);
            }

            @Override
            public void onAdClosed(RewardedAdUnit unit) {
                if (listener != null) listener.onAdClosed(unit);
                // Resetting before loading makes loadNextBatch start again at index 0; ads that
                // are still loaded are skipped there by isRewardReady.
                resetCounters();
                loadNextBatch();
            }

            @Override
            public void onAdClicked(RewardedAdUnit unit) {
                if (listener != null) listener.onAdClicked(unit);
            }

            @Override
            public void onAdRewarded(RewardedAdUnit unit) {
                if (listener != null) listener.onAdRewarded(unit);
            }
        };

        queueListener = new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialAd2 ad) {
                XorCodec.xorToString(new byte[]{}, "");
                String info = XorCodec.xorToString(new byte[]{}, "")
                        + ad.getTagB() + XorCodec.xorToString(new byte[]{}, "") + ad.getRewardAmount();
                readyAds.add(ad);
                // Sorting after each add keeps index 0 the best price, which getFirstPrice and
                // showFirstReady depend on.
                sortAds(readyAds);
                // The ads past the limit are released, so that later batches load them again
                if (readyAds.size() > readyLimit) {
                    // The subList is a view, so clearing it removes the trimmed ads from readyAds
                    // itself. With ready prices 5, 4, 3 and a new 2, the ad at 2 is destroyed and
                    // dropped.
                    List<InterstitialAd2> cut = readyAds.subList(readyLimit, readyAds.size());
                    for (InterstitialAd2 extra : cut) {
                        extra.destroy();
                    }
                    cut.clear();
                }
                checkRefill();
            }

            @Override
            public void onAdFailed(int code, String message) {
                XorCodec.xorToString(new byte[]{}, "");
                String info = XorCodec.xorToString(new byte[]{}, "")
                        + code + XorCodec.xorToString(new byte[]{}, "") + message;
                // A failure counts as an answer as well, so a batch that contains failures still
                // lets the next batch start.
                checkRefill();
            }
        };
    }

    public static AdQueueManager getInstance() {
        if (instance == null) {
            synchronized (AdQueueManager.class) {
                if (instance == null) {
                    instance = new AdQueueManager();
                }
            }
        }
        return instance;
    }

    private void resetCounters() {
        batchOffset = 0;
        answeredCount = 0;
    }

    private void checkRefill() {
        answeredCount++;
        // Example with 7 ads: the first batch sets batchOffset to 3, and the third answer brings
        // answeredCount to 3, so ads 3 to 5 are requested if fewer than 3 are ready.
        if (answeredCount == batchOffset) {
            if (readyAds.size() < readyLimit) {
                loadNextBatch();
            }
        }
    }

    public boolean hasAds() {
        return ads.size() > 0;
    }

    public boolean hasReadyAds() {
        return readyAds.size() > 0;
    }

    public double getFirstPrice() {
        // Returns 0.0 when nothing is ready; otherwise it returns the price of the best ready ad,
        // because readyAds stays sorted.
        if (readyAds == null || readyAds.size() <= 0) {
            return 0.0;
        }
        return readyAds.get(0).getRewardAmount();
    }

    public void showFirstReady(Activity activity, String slotId) {
        if (readyAds.size() > 0) {
            InterstitialAd2 ad = readyAds.get(0);
            ad.show(activity, slotId);
            // Only readyAds loses the ad; it stays in ads, so a later batch can load it again.
            readyAds.remove(ad);
        }
    }

    public void parseAds(JSONArray array) {
        XorCodec.xorToString(new byte[]{}, "");
        try {
            // Old entries are dropped from the list before rebuilding.
            ads.clear();

            for (int ix = 0; ix < array.length(); ix++) {
                JSONObject obj = array.optJSONObject(ix);
                // Any exception in this loop, such as a null element, a non-string slot id or a
                // price that is not numeric, ends parsing there; the sort and the load are
                // skipped, and the ads added so far stay in the list.
                String slotId = (String) obj.opt(XorCodec.xorToString(new byte[]{}, ""));
                Object priceObj = obj.opt(XorCodec.xorToString(new byte[]{}, ""));
                // The price is parsed from the value's text, so both numbers and numeric strings
                // work; a missing price becomes 0.0.
                double price = priceObj != null ?
                        Double.parseDouble(priceObj.toString()) : 0.0;
                String type =
                        (String) obj.opt(XorCodec.xorToString(new byte[]{}, ""));
                InterstitialAd2 ad = null;
                // Only entries whose type matches this one key become ads; any other type is
                // skipped.
                if (XorCodec.xorToString(new byte[]{}, "")
                        .equals(type)) {
                    ad = new RewardVideoAdapter(
                            AppState.getApplication(), type, appId,
                            slotId, price);
                }
                if (ad != null) {
                    ad.setRewardListener(forwardingListener);
                    ad.setListener(queueListener);
                    ads.add(ad);
                }
                String info = XorCodec.xorToString(new byte[]{}, "") +
                        type + XorCodec.xorToString(new byte[]{}, "") +
                        slotId + XorCodec.xorToString(new byte[]{}, "") + price;
            }

            sortAds(ads);
            loadNextBatch();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sortAds(List<InterstitialAd2> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Higher price first
        Collections.sort(list, new Comparator<InterstitialAd2>() {
            @Override
            public int compare(InterstitialAd2 o1, InterstitialAd2 o2) {
                // A positive difference means o2 pays more, so o2 sorts first. Prices 1.5 and 2.0
                // give 0.5, which puts 2.0 ahead.
                double diff = o2.getRewardAmount() - o1.getRewardAmount();
                return Double.compare(diff, 0.0);
            }
        });
    }

    // Loads the next batch of ads that are not ready yet; the counters reset after the last batch
    public void loadNextBatch() {
        if (ads == null || ads.size() <= 0) {
            return;
        }
        int total = ads.size();
        // True when this batch reaches the end of the list. The rest are requested, and the
        // counters reset, so later answers cannot match batchOffset again until a close restarts
        // loading.
        if (total <= batchOffset + batchSize) {
            for (int ix = batchOffset; ix < total; ix++) {
                InterstitialAd2 ad = ads.get(ix);
                if (!ad.isRewardReady()) {
                    ad.load();
                }
            }
            resetCounters();
        } else {
            for (int ix = batchOffset;
                 ix < batchOffset + batchSize; ix++) {
                InterstitialAd2 ad = ads.get(ix);
                if (!ad.isRewardReady()) {
                    ad.load();
                } else {
                    answeredCount++; // a ready ad loads no more and calls nothing back: it counts as answered
                }
            }
            batchOffset += batchSize;
            // Both checks are needed: answeredCount may include ads of this batch that were found
            // ready, and enough ready ads stops loading.
            if (answeredCount == batchOffset && readyAds.size() < readyLimit) {
                loadNextBatch(); // every ad of the batch was ready: none will answer, so go on now
            }
        }
    }

    public void setConfig(Map<String, String> map) {
        if (map != null) {
            configValue1 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue2 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue3 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue4 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue5 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue6 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            appId = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
            configValue8 = map.get
                    (XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    public void setListener(RewardedAdListener callback) {
        listener = callback;
    }
}
