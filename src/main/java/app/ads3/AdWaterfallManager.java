/*
 * Holds up to two rewarded ad units, a NativeAdapter always and a RevenueAdapter when two settings
 * are present, and shows whichever ready unit offers the highest price. Unit events go to
 * internalListener, which forwards them to the listener fetched through getListener at call time.
 * setListener hands that same listener to AdQueueManager and AdManager as well. After a show with
 * two or more units ready, sortByPrice orders those units and passes a price from one adapter kind
 * to the other.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ad.app.AppState;
import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import ads.NativeAdapter;
import ads.RevenueAdapter;
import com.unity3d.sdk.core.SdkState;

public class AdWaterfallManager {
	private final String label;
	private List<RewardedAdUnit> ads = null;
	private static AdWaterfallManager instance = null;
	private RewardedAdListener externalListener = null;
	private RewardedAdListener internalListener = null;

	private AdWaterfallManager() {
		label = XorCodec.xorToString(new byte[]{}, "");
		externalListener = null;
		internalListener = null;
		ads = new ArrayList<RewardedAdUnit>();
		internalListener = new RewardedAdListener() {

			@Override
			public void onAdShown(RewardedAdUnit ad) {
				// getListener is read on each event, so a listener set after loadAds still gets
				// events.
				if(getListener() != null) getListener().onAdShown(ad);
			}

			@Override
			public void onAdRewarded(RewardedAdUnit ad) {
				if(getListener() != null) getListener().onAdRewarded(ad);
			}

			@Override
			public void onAdClosed(RewardedAdUnit ad) {
				if(getListener() != null) getListener().onAdClosed(ad);
			}

			@Override
			public void onAdClicked(RewardedAdUnit ad) {
				if(getListener() != null) getListener().onAdClicked(ad);
			}
		};
	}
	
	// Sorts by price, highest first, then hands the price of the first ad of the
	// other adapter kind to the revenue adapter
	private void sortByPrice(List<RewardedAdUnit> list) {
		if(list == null || list.size() <= 0) return;
		Collections.sort(list, new Comparator<RewardedAdUnit>() {
			@Override
            public int compare(final RewardedAdUnit object1, final RewardedAdUnit object2) {
                // Arguments are reversed, so the highest price sorts first.
                return Double.compare(object2.getRewardAmount(), object1.getRewardAmount());
            }
        });
		
		if(list.size() > 1) {
			for (int i = 0; i < list.size(); i++) {
				RewardedAdUnit current = list.get(i);
				// The last element is never examined. Only the first RevenueAdapter or
				// NativeAdapter found acts, and the method then returns.
				if (i <= list.size() - 2) {
					if(current instanceof RevenueAdapter) {
						RevenueAdapter cur_revenue = (RevenueAdapter)current;
						for (int j = i; j < list.size(); j++) {
							if( list.get(j) instanceof NativeAdapter) {
								NativeAdapter next_revenue = (NativeAdapter)list.get(j);
								// Example: [Revenue 4.0, Native 1.0] calls setRevenue(1.0, ...) on
								// the revenue unit.
								cur_revenue.setRevenue(next_revenue.getRewardAmount(), XorCodec.xorToString(new byte[]{}, ""));
								return;
							}
						}
						return;
					}
					if(current instanceof NativeAdapter) {
						NativeAdapter cur_revenue = (NativeAdapter)current;
						for (int j = i; j < list.size(); j++) {
							if( list.get(j) instanceof RevenueAdapter) {
								RevenueAdapter next_revenue = (RevenueAdapter)list.get(j);
								// Example: [Native 3.0, Revenue 2.0] passes 3.0 to the revenue
								// unit with precision 102.
								next_revenue.setRevenueWithPrecision(cur_revenue.getRewardAmount(), XorCodec.xorToString(new byte[]{}, ""), 102);
								return;
							}
						}
						return;
					}
				}
			}
		}
    }
	
	public static AdWaterfallManager getInstance() {
		if(instance == null) {
			instance = new AdWaterfallManager();
		}
		return instance;
	}

	public void loadAds(Map<String, String> map) {
		// The shared AdManager2 is reset and this list is rebuilt, so a second call replaces both
		// units. map must not be null.
		AdManager2.getInstance().resetAds();
		ads.clear();
		NativeAdapter na1 = new NativeAdapter(AppState.getApplication(),
				XorCodec.xorToString(new byte[]{}, ""));
		na1.setRewardListener(internalListener);
		ads.add(na1);

		String first_setting = map.get(XorCodec.xorToString(new byte[]{}, ""));
		String second_setting = map.get(XorCodec.xorToString(new byte[]{}, ""));
		// The RevenueAdapter is added only when both settings are non-empty; otherwise the list
		// holds just the native unit.
		if(!TextUtils.isEmpty(first_setting) && !TextUtils.isEmpty(second_setting)) {
			RevenueAdapter na2 = new RevenueAdapter(
					SdkState.getApplication(),
					XorCodec.xorToString(new byte[]{}, ""));
			na2.setRewardListener(internalListener);
			ads.add(na2);
		}
	}
	
	public boolean hasReadyAd() {
		if(ads == null || ads.size() <= 0) return false;
	    for (RewardedAdUnit ad: ads) {
	    	if(ad.isRewardReady()) {
	    		return true;
	    	}
	    }
		return false;
	}

	public double getBestPrice() {
		// Returns 0 when no unit is ready. The float literal 0.0f widens to 0.0 as a double.
		if(ads == null || ads.size() <= 0) return 0.0f;
		
		if (ads.size() == 1 ) {
			RewardedAdUnit top_ad = ads.get(0);
			if(top_ad.isRewardReady()) {
		    	return top_ad.getRewardAmount();
		    } else {
		    	return 0.0f;
		    }
		}
		
		List<RewardedAdUnit> ready_ads = new ArrayList<RewardedAdUnit>();
		for(int ix = 0; ix < ads.size(); ix++) {
			RewardedAdUnit ad = ads.get(ix);
			if(ad.isRewardReady()) {
				ready_ads.add(ad);
			}
		}

		if (ready_ads.size() > 1) {
			RewardedAdUnit top_ad = ready_ads.get(0);
			for (int iy = 1; iy < ready_ads.size(); iy++) {
				RewardedAdUnit next_ad = ready_ads.get(iy);
				// A strict comparison keeps the earlier unit on a tie.
				if (top_ad.getRewardAmount() < next_ad.getRewardAmount()) {
					top_ad = next_ad;
				}
			}
			return top_ad.getRewardAmount();
		} else if(ready_ads.size() == 1) {
			return ready_ads.get(0).getRewardAmount();
		}
		else {
			return 0.0f;
		}
	}
	
	private void showBestAd(Activity context, String slot_index) {
		if(ads == null || ads.size() <= 0) return;
		
		if (ads.size() == 1 ) {
			RewardedAdUnit top_ad = ads.get(0);
			if(top_ad.isRewardReady()) {
		    	top_ad.show(context, slot_index);
		    }
		    // With one unit there is nothing to rank, so sortByPrice is not reached.
		    return;
		}
		
		List<RewardedAdUnit> ready_ads = new ArrayList<RewardedAdUnit>();
		for(int ix = 0; ix < ads.size(); ix++) {
			RewardedAdUnit ad = ads.get(ix);
			if(ad.isRewardReady()) {
				ready_ads.add(ad);
			}
		}

		if (ready_ads.size() > 1) {
			RewardedAdUnit top_ad = ready_ads.get(0);
			for (int iy = 1; iy < ready_ads.size(); iy++) {
				RewardedAdUnit next_ad = ready_ads.get(iy);
				if (top_ad.getRewardAmount() < next_ad.getRewardAmount()) {
					top_ad = next_ad;
				}
			}
			top_ad.show(context, slot_index);
		} else if(ready_ads.size() == 1) {
			RewardedAdUnit top_ad = ready_ads.get(0);
			top_ad.show(context, slot_index);
		}
		
		// This runs after the show and sorts only the temporary ready list. With fewer than two
		// units it changes nothing, because sortByPrice needs at least two elements.
		sortByPrice(ready_ads);
	}
	
	public RewardedAdListener getListener() {
		return externalListener;
	}
	
	public void setListener(RewardedAdListener listener) {
		externalListener = listener;
		// The same listener object is shared with both other managers, so it receives their events
		// as well.
		AdQueueManager.getInstance().setListener(externalListener);
		AdManager.getInstance().setCallback(externalListener);
	}
	
	public void show(Activity context, String slot_index) {
		showBestAd(context, slot_index);
	}

}
