package ads.callbacks;

import com.unity3d.sdk.core.AppStrings;
import com.unity3d.sdk.core.RecordEntry;
import com.unity3d.sdk.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The one AdCallback the Java side talks to. It queues each event until the game has started (SdkBridge then calls
 * sendPending, which sends the queue to the game's bridge, the delegate SdkActivityHandler sets), and hands every
 * later event on at once.
 */
public class AdCallbackRelay implements AdCallback {
    private static final AdCallbackRelay instance = new AdCallbackRelay();

    private final List<Predicate<AdCallback>> pending = new ArrayList<>();
    private AdCallback delegate;
    private boolean sending = false;

    private AdCallbackRelay() {}

    public static AdCallbackRelay getInstance() {
        return instance;
    }

    public synchronized void setDelegate(AdCallback delegate) {
        this.delegate = delegate;
    }

    public void sendPending() {
        List<Predicate<AdCallback>> events;
        AdCallback target;
        synchronized (this) {
            if (delegate == null) {
                return;
            }
            target = delegate;
            sending = true;
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Predicate<AdCallback> event : events) {
            event.test(target);
        }
    }

    private boolean relay(Predicate<AdCallback> event) {
        AdCallback target;
        synchronized (this) {
            if (delegate == null || !sending) {
                pending.add(event);
                return false;
            }
            target = delegate;
        }
        return event.test(target);
    }

    @Override
    public boolean setDebugMode(boolean x) {
        return relay(callback -> callback.setDebugMode(x));
    }

    @Override
    public boolean setSessionId(String sessionId) {
        return relay(callback -> callback.setSessionId(sessionId));
    }

    @Override
    public boolean setRewards(List<RecordEntry> rewards) {
        return relay(callback -> callback.setRewards(rewards));
    }

    @Override
    public boolean verifyView(String view) {
        return relay(callback -> callback.verifyView(view));
    }

    @Override
    public boolean setPlacementId(String placementId) {
        return relay(callback -> callback.setPlacementId(placementId));
    }

    @Override
    public boolean onAdFailed(String adId) {
        return relay(callback -> callback.onAdFailed(adId));
    }

    @Override
    public void onAdStarted(String adId) {
        relay(callback -> {
            callback.onAdStarted(adId);
            return true;
        });
    }

    @Override
    public boolean setPlacement(String placementId) {
        return relay(callback -> callback.setPlacement(placementId));
    }

    @Override
    public boolean setGameId(String gameId) {
        return relay(callback -> callback.setGameId(gameId));
    }

    @Override
    public void onAdLoaded(String adId) {
        relay(callback -> {
            callback.onAdLoaded(adId);
            return true;
        });
    }

    @Override
    public boolean onAdShown(String adId) {
        return relay(callback -> callback.onAdShown(adId));
    }

    @Override
    public boolean setKey(String key) {
        return relay(callback -> callback.setKey(key));
    }

    @Override
    public void onAdDismissed(String adId) {
        relay(callback -> {
            callback.onAdDismissed(adId);
            return true;
        });
    }

    @Override
    public void onAdError(String adError) {
        relay(callback -> {
            callback.onAdError(adError);
            return true;
        });
    }

    @Override
    public boolean setTag(String tag) {
        return relay(callback -> callback.setTag(tag));
    }

    @Override
    public void onInterstitialAdClicked(String adId) {
        relay(callback -> {
            callback.onInterstitialAdClicked(adId);
            return true;
        });
    }

    @Override
    public void onRewardedVideoAdClosed(String adId) {
        relay(callback -> {
            callback.onRewardedVideoAdClosed(adId);
            return true;
        });
    }

    @Override
    public boolean setHost(String host) {
        return relay(callback -> callback.setHost(host));
    }

    @Override
    public void onAdPaused(String adId) {
        relay(callback -> {
            callback.onAdPaused(adId);
            return true;
        });
    }

    @Override
    public boolean onAdReady(String adId) {
        return relay(callback -> callback.onAdReady(adId));
    }

    @Override
    public void onAdCompleted(String adId) {
        relay(callback -> {
            callback.onAdCompleted(adId);
            return true;
        });
    }

    @Override
    public void onAdSkipped(String adId) {
        relay(callback -> {
            callback.onAdSkipped(adId);
            return true;
        });
    }

    @Override
    public boolean onAdAvailable(String adId) {
        return relay(callback -> callback.onAdAvailable(adId));
    }

    @Override
    public void onAdRequested(String adUnitId) {
        relay(callback -> {
            callback.onAdRequested(adUnitId);
            return true;
        });
    }

    @Override
    public void onAdStopped(String adId) {
        relay(callback -> {
            callback.onAdStopped(adId);
            return true;
        });
    }

    @Override
    public boolean checkAdUnit(String adId) {
        return relay(callback -> callback.checkAdUnit(adId));
    }

    @Override
    public boolean setRemovals(List<SdkConfig> removals) {
        return relay(callback -> callback.setRemovals(removals));
    }

    @Override
    public boolean checkPlacement(String placement) {
        return relay(callback -> callback.checkPlacement(placement));
    }

    @Override
    public boolean setItems(List<AppStrings> items) {
        return relay(callback -> callback.setItems(items));
    }

    @Override
    public void flush() {
        relay(callback -> {
            callback.flush();
            return true;
        });
    }

    @Override
    public boolean setLoads(List<SdkConfig> loads) {
        return relay(callback -> callback.setLoads(loads));
    }
}
