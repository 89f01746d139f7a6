package ad.loader;

import android.content.Context;

import ad.model.RewardedAdUnit;
import ad.text.XorCodec;

/**
 * @Description Base class for interstitial ads
 */
public abstract class InterstitialAd2 extends RewardedAdUnit {
    protected final long timeoutMs=25000;
    // Reports a failed load to the listener
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (getListener() != null) {
                getListener().onAdFailed(-1, XorCodec.xorToString(new byte[]{}, "") + getTagA() + XorCodec.xorToString(new byte[]{}, ""));
            }
        }
    };

    public InterstitialAd2(Context context, String tagA, double price) {
        super(context, tagA);
        this.setRewardAmount(price);
    }


    public abstract void load();

    // Releases the loaded ad, so that a later load fetches it again; a unit that holds none has nothing to release
    public void destroy() {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    private InterstitialListener listener;

    public InterstitialListener getListener() {
        return listener;
    }
}
