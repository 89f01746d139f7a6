package ad.model;

import android.app.Activity;
import android.content.Context;

/**
 * A counted unit whose events (shown, clicked, closed) go to a RevenueAdListener: the revenue list of
 * ads5.AdManager and the tasks of app.ads3.TaskQueue.
 */
public abstract class RevenueAd extends AdBase {
    private RevenueAdListener revenueListener;

    public RevenueAd(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show(Activity activity, String placement);

    public abstract boolean isReady();

    public void setListener(RevenueAdListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public RevenueAdListener getRevenueListener() {
        return revenueListener;
    }

    @Override
    String cacheKey() {
        return placement;
    }
}
