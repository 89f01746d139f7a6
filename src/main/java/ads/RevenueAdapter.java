/*
 * Wraps the app.ads3 AdManager singleton as a RewardedAdUnit without registering any event
 * listener, so shown and reward callbacks do not pass through this class. show and isLoaded act
 * only when the manager reports pending ads. The two setRevenue methods pass bid values straight
 * to the manager.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.ads3.AdManager;

public class RevenueAdapter extends RewardedAdUnit {

    public RevenueAdapter(Context context, String adBookId) {
        super(context, adBookId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
    }

    @Override
    public void show(Activity activity, String reference) {
        setTagA(reference);
        // With no pending ads show does nothing, although tag A has already been updated.
        if (AdManager.getInstance().hasPendingAds()) {
            AdManager.getInstance().showNext(activity, reference);
        }
    }

    @Override
    public boolean isLoaded() {
        if (AdManager.getInstance().hasPendingAds()) {
            return AdManager.getInstance().hasReadyAds();
        } else {
            return false;
        }
    }

    public void setRevenue(double value, String precision) {
        AdManager.getInstance().notifyBid(value, precision);
    }

    public void setRevenueWithPrecision(double value, String precision, int addition) {
        AdManager.getInstance().notifyBidWithRank(value, precision, addition);
    }

    @Override
    public double getRewardAmount() {
        return AdManager.getInstance().getBestPrice();
    }
}
