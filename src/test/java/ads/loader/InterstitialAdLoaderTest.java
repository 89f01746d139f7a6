package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.signal.QueryInfoCallback;
import app.signal.SignalHolder;
import callbacks.AdErrors;
import callbacks.InterstitialCallback;
import callbacks.RewardedListener;
import presentation.AdConfig;
import sync.SignalBarrier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdLoaderTest {
    private final List<String> events = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final AdConfig config = new AdConfig("unit", "ad string");

    private InterstitialAdLoader loader(SignalHolder adData) {
        InterstitialCallback callback = (InterstitialCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialCallback.class}, (proxy, method, args) -> events.add(method.getName()));
        return new InterstitialAdLoader(RuntimeEnvironment.getApplication(), adData, config,
                (AdError error) -> errors.add(error.getCode()), callback);
    }

    @Test
    public void loadsWithTheCollectedQueryAndShows() {
        SignalHolder holder = new SignalHolder("unit");
        QueryInfo.generate(RuntimeEnvironment.getApplication(), AdFormat.INTERSTITIAL, new AdRequest.Builder().build(),
                new QueryInfoCallback(holder, new SignalBarrier()));
        shadowOf(Looper.getMainLooper()).idle();

        InterstitialAdLoader loader = loader(holder);
        loader.setCallback(() -> events.add("loadListener"));
        shadowOf(Looper.getMainLooper()).idle();
        loader.show(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onAdLoaded", "loadListener", "onAdOpened", "onAdClosed"), events);
        assertEquals(List.of(), errors);
    }

    @Test
    public void reportsMissingQueryInfoAndShowBeforeLoad() {
        InterstitialAdLoader loader = loader(null);
        loader.setCallback(() -> events.add("loadListener"));
        loader.show(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(AdErrors.MISSING_QUERY_INFO, AdErrors.AD_NOT_LOADED), errors);
        assertEquals(List.of(), events);
    }

    // The rewarded wrapper's SDK callbacks (load and show) reach its listener.
    @Test
    public void rewardedWrapperRelaysTheSdkCallbacks() {
        RewardedAdWrapper wrapper = new RewardedAdWrapper(new RewardedAd(), (RewardedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RewardedListener.class},
                (proxy, method, args) -> events.add(method.getName())));
        wrapper.getLoadCallback().onRewardedAdFailedToLoad(new LoadAdError(LoadAdError.INVALID_REQUEST, "no fill"));
        wrapper.getLoadCallback().onRewardedAdLoaded();
        wrapper.getShowCallback().onRewardedAdFailedToShow(new AdError(1, "shown"));
        wrapper.getShowCallback().onRewardedAdOpened();
        wrapper.getShowCallback().onUserEarnedReward(new RewardItem());
        wrapper.getShowCallback().onRewardedAdClosed();

        assertEquals(List.of("onAdFailedToLoad", "onAdLoaded", "onAdFailedToShow", "onAdOpened", "onUserEarnedReward",
                "onAdClosed"), events);
    }
}
