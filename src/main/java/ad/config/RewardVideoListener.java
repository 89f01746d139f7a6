/*
 * Declares the callbacks through which a rewarded-video loader reports load results, display
 * errors, clicks, closes, impressions and rewards to its caller.
 */
package ad.config;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public interface RewardVideoListener {

    void onAdLoaded(RewardVideoAd rewardAd);

    /**
     * 广告加载失败
     */
    void onError(AdError adError);

    /**
     * 广告展示失败
     */
    void onAdError(AdError adError);

    /**
     * 广告点击时的回调
     */
    void onAdClicked();

    /**
     * 广告被关闭时的回调
     */
    void onAdClose();

    /**
     * 广告被曝光时的回调
     */
    void onAdImpression();


    /**
     * 广告奖励发放回调
     */
    void onAdRewarded();
}
