/*
 * Banner flavor of BaseAdUnit: subclasses supply loading and showing per placement, and this class
 * keeps an optional UnitEventListener and reports availability as the inverse of the inherited
 * isBlocked() rules.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;

public abstract class BannerAdUnit extends BaseAdUnit {
    // Listener responsible for banner lifecycle callbacks
    private UnitEventListener bannerListener;

    public BannerAdUnit(Context context, String placement) {
        super(context, placement);
        // The tag forms the storage key from getTagKey() under which recordLoad() persists the
        // load count.
        setTag(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract boolean load(String placement);

    public void setBannerListener(UnitEventListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public UnitEventListener getBannerListener() {
        return bannerListener;
    }

    /**
     * Indicates whether no limit currently blocks the banner
     */
    public boolean isAvailable() {
        return !isBlocked();
    }

    public abstract boolean show(Activity activity, String placement);
}
