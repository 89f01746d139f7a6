// Stand-in for the Bigo Ads SDK: the loader of a rewarded video (see BigoAdLoader).
package sg.bigo.ads.api;

public class RewardVideoAdLoader extends BigoAdLoader<RewardVideoAd> {
    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener, RewardVideoAd::new);
    }

    public void loadAd(RewardVideoAdRequest request) {
        load(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
