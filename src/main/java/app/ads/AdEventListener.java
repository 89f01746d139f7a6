/*
 * Callbacks for ad load results, display, click, close and reward, each receiving an ad unit id.
 */
package app.ads;

// 事件监听接口 - 用于监听广告加载、显示、点击、关闭等事件
public interface AdEventListener {
    void onAdLoadFailed(String adUnitId);
    void onAdLoaded(String adUnitId);
    void onAdDisplayed(String adUnitId);
    void onAdClicked(String adUnitId);
    void onAdClosed(String adUnitId);
    void onAdRewarded(String adUnitId);
}
