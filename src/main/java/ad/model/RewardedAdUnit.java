/*
 * Rewarded AdBase subclass: subclasses implement loading and showing, and this class stores a
 * reward listener and amount and keys the persisted total count by a decoded prefix plus the
 * placement. isRewardReady() combines the subclass's loaded state with the inherited cap check.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;

public abstract class RewardedAdUnit extends AdBase {
    // Prefix of the key under which the total count is stored
    private static String keyPrefix = "";

    private RewardedAdListener rewardListener;
    private double rewardAmount;

    static {
        keyPrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    public RewardedAdUnit(Context context, String placement) {
        super(context, placement);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract void show(Activity activity, String placement);

    public abstract boolean isLoaded();

    public void setRewardListener(RewardedAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    String cacheKey() {
        return keyPrefix + placement;
    }

    public RewardedAdListener getRewardListener() {
        return rewardListener;
    }

    public boolean isRewardReady() {
        // With limit 3 and a stored total of 3, this is false even when an ad is loaded.
        return isLoaded() && !isCapReached();
    }

    /**
     * Returns the same listener as getRewardListener().
     */
    public RewardedAdListener getRewardListenerAlt() {
        return rewardListener;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
