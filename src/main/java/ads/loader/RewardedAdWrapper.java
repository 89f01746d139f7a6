/*
 * Adapts RewardedAd callbacks to a RewardedListener. The show callback relays opening, closing,
 * reward and show failures. The load callback relays load results and, when a load succeeds, also
 * notifies the AdLoadListener set through setCallback.
 */
package ads.loader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import callbacks.RewardedListener;
import presentation.AdLoadListener;

/**
 * This class handles the RewardedAd events.
 */
public class RewardedAdWrapper {
  private RewardedAd rewardedAd;

  /**
   * Rewarded Listener
   */
  private RewardedListener eventListener;

  /**
   * Load listener
   */
  private AdLoadListener callback;

  /**
   * Creates a new RewardedAdWrapper to handle receiving events and relay to the given listener.
   */
  public RewardedAdWrapper(RewardedAd rewardedAd, RewardedListener eventListener) {
    this.rewardedAd = rewardedAd;
    this.eventListener = eventListener;
  }

  /**
   * Field initializers run before the constructor body, but eventListener is read only when a
   * callback fires, and by then the constructor has set it.
   */
  private RewardedAdCallback showCallback =
      new RewardedAdCallback() {
        public void onRewardedAdFailedToShow(AdError adError) {
          eventListener.onAdFailedToShow(adError.getCode(), adError.toString());
        }

        public void onRewardedAdOpened() {
          eventListener.onAdOpened();
        }

        // The reward type and amount in item are dropped; the listener only learns that a reward
        // was earned.
        public void onUserEarnedReward(RewardItem item) {
          eventListener.onUserEarnedReward();
        }

        public void onRewardedAdClosed() {
          eventListener.onAdClosed();
        }
      };

  /**
   * Get the reward call back.
   */
  public RewardedAdCallback getShowCallback() {
    return showCallback;
  }

  private RewardedAdLoadCallback loadCallback =
      new RewardedAdLoadCallback() {
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
          eventListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public void onRewardedAdLoaded() {
          eventListener.onAdLoaded();
          // callback stays null until setCallback is called, so a load before then only reaches
          // eventListener.
          if (callback != null) {
            callback.onAdLoaded();
          }
        }
      };

  /**
   * Get the load call back.
   */
  public RewardedAdLoadCallback getLoadCallback() {
    return loadCallback;
  }

  /**
   * Replaces any earlier listener; passing null stops load notifications.
   */
  public void setCallback(AdLoadListener listener) {
    callback = listener;
  }
}
