/*
 * Single callback for a successful ad load, receiving the unit id.
 */
package app.ads;

// 简化的广告监听器接口（仅包含加载成功回调）
public interface SimpleAdListener {
    void onAdLoaded(String adUnitId);
}
