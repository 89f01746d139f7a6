package ad.model;

public interface AdLoadListener2 {
    void onLoadStarted(RevenueAd adapter);
    void onLoadSucceeded(RevenueAd adapter);
    void onLoadFailed(RevenueAd adapter);
}
