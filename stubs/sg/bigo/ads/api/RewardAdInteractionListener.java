// Stand-in for the Bigo Ads SDK: the listener of a shown rewarded video.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
