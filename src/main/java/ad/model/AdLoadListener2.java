package ad.model;

public interface AdLoadListener2 {
    void onAdShown(RevenueAd adapter);
    void onAdClicked(RevenueAd adapter);
    void onAdClosed(RevenueAd adapter);
}
