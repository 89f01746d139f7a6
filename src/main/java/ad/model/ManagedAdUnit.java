package ad.model;

import android.content.Context;

import ad.text.XorCodec;

public abstract class ManagedAdUnit extends BaseAdUnit {
    // Listener used to receive callbacks about lifecycle changes
    private PlacementListener unitListener;

    public ManagedAdUnit(Context context, String placement) {
        super(context, placement);
        setTag(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract boolean isReady();

    public abstract void show();

    public void setUnitListener(PlacementListener unitListener) {
        this.unitListener = unitListener;
    }

    /**
     * Returns current listener if any
     */
    public PlacementListener getUnitListener() {
        return unitListener;
    }

    /**
     * True when no limit currently blocks this unit
     */
    public boolean isAvailable() {
        return !isBlocked();
    }
}
