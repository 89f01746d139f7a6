package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;

public abstract class InterstitialAd2 extends BaseAdUnit {
    // Callback used to respond to lifecycle on this instance
    private UnitListener listener;

    public boolean closeable = false;

    public InterstitialAd2(Context context, String placement) {
        super(context, placement);
        setTag(XorCodec.xorToString(new byte[]{}, ""));
        setExtraC(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract boolean load(String placement);

    public void setListener(UnitListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true if no limit currently blocks the unit
     */
    public boolean isAvailable() {
        return !isBlocked();
    }

    public UnitListener getListener() {
        return listener;
    }

    public abstract boolean show(Activity activity, String placement);
}
