/*
 * Base for a banner ad unit that subclasses load into a host view container. It keeps the
 * placement name, a price, the container and a FrameLayout of its own. Load results go to a
 * BannerListener, and interaction goes to a separate AdInteractionListener2, each set
 * independently and null until set.
 */
package ad.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.model.AdInteractionListener2;
import ad.model.FullscreenAdUnit;
import ad.text.XorCodec;

/**
 * @Description Base class for banner ads
 */
public abstract class BannerAd extends FullscreenAdUnit {
    /**
     * 25000 ms, that is 25 seconds.
     */
    protected final long timeoutMs=25000;
    // Reports a failed load to the listener
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // With no listener set, a timeout is dropped silently. The error code reported is -1.
            if (getListener() != null) {
                getListener().onAdFailed(-1, XorCodec.xorToString(new byte[]{}, "") + getPlacementName() + XorCodec.xorToString(new byte[]{}, ""));
            }
        }
    };
    protected String placementName="";
    protected double price;
    protected ViewGroup frameLayout;
    protected ViewGroup container;
    /**
     * Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the view fills its parent in
     * width and height.
     */
    protected ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(-1,-1);

    public BannerAd(Context context, String tagA, double price, ViewGroup adContainer) {
        super(context,tagA);
        this.price=price;
        // The same tag goes to the superclass and is kept here as the name that getPlacementName
        // returns.
        this.placementName=tagA;
        this.container=adContainer;
        frameLayout=new FrameLayout(context);
    }

    public abstract void load();

    // Releases the loaded ad, so that a later load fetches it again; a unit that holds none has nothing to release
    public void destroy() {
    }

    public void setAdListener(AdInteractionListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementName(){
        return placementName;
    }
    private BannerListener listener;
    private AdInteractionListener2 adListener;


    public AdInteractionListener2 getAdListener() {
        return adListener;
    }

    public double getPrice() {
        return price;
    }

    public BannerListener getListener() {
        return listener;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

}
