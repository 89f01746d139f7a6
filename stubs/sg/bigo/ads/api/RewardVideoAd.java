// Stand-in for the Bigo Ads SDK: a rewarded video, shown as an interstitial that also rewards.
package sg.bigo.ads.api;

public class RewardVideoAd extends InterstitialAd {
    RewardVideoAd() {
    }

    @Override
    void onWatched() {
        if (listener instanceof RewardAdInteractionListener) {
            ((RewardAdInteractionListener) listener).onAdRewarded();
        }
    }
}
