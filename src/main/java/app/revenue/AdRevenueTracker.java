/*
 * Turns JSON ad revenue reports into Firebase Analytics events. trackRevenueJson first forwards
 * each raw report as an event. Then, if revenue events are enabled and setConfig has stored a
 * config, it passes any positive revenue to reportRevenue. That method clears the persisted
 * counters when isNewDay reports a new day. It then updates a running total that is checked
 * against configured thresholds, a daily accumulator, and one weighted accumulator per weights
 * entry. initialize must run first, because every method that logs returns early while analytics
 * is null.
 */
package app.revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.sdk.core.AppEnvironment;
import com.unity3d.sdk.core.SdkState;

import app.util.AppUtils;
import app.util2.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.store.AttributionTracker;

import ad.text.XorCodec;

public class AdRevenueTracker {

	private final String tag = XorCodec.xorToString(new byte[]{
	}, "");

	/**
	 * Maps each weighted-event key to the fraction of every revenue amount added to that key's
	 * persisted counter. It is filled only by initialize, so before that call both
	 * reportWeightedRevenue and the day reset have no keys to visit.
	 */
	private final Map<String, Double> weights = new HashMap<String, Double>();

	private FirebaseAnalytics analytics = null;

	private String configJson = "";

	private boolean debug = false;

	/**
	 * Created lazily by getInstance with a plain null check.
	 */
	private static AdRevenueTracker instance = null;

	/**
	 * Five revenue levels from the config, by index 0 to 4. While they are all 0.0, a crossing
	 * would need a previous total below zero.
	 */
	private double[] thresholds = new double[5];

	// Accumulates revenue until it reaches the reporting minimum, then reports it and resets.
	private void addDailyRevenue(double valueToAdd) {
		// The stored value is a float, so the sum is narrowed. For example, a stored 0.004 plus
		// 0.003 gives 0.007, which is kept; a further 0.004 makes 0.011, which is reported and
		// reset to 0.
		float dailyRevenue = (float) (AppUtils.getFloat(SdkState.getApplication(), dailyRevenueKey, 0) + valueToAdd);

		if (debug) {
			String message = XorCodec.xorToString(new byte[]{
			}, "") + dailyRevenue;
		}

		if (dailyRevenue >= 0.01F) {
			logAdRevenue(dailyRevenue);
			AppUtils.putFloat(SdkState.getApplication(), dailyRevenueKey, 0);
		} else {
			AppUtils.putFloat(SdkState.getApplication(), dailyRevenueKey, dailyRevenue);
		}
	}

	private boolean isEnabled() {
		return AppEnvironment.isRevenueEventsEnabled();
	}

	/**
	 * Every getDouble runs before any assignment, so a missing or non-numeric key throws and
	 * leaves all five thresholds unchanged.
	 */
	private void parseThresholds(String str) {
		if (!isEnabled()) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(str);
			double value4 = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			double value3 = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			double value2 = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			double value1 = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			double value0 = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			// Each value is stored at its matching index, so thresholds[i] feeds case i of
			// logThresholdCrossings.
			this.thresholds[0] = value0;
			this.thresholds[1] = value1;
			this.thresholds[2] = value2;
			this.thresholds[3] = value3;
			this.thresholds[4] = value4;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the AppConstants prefix, a fixed string and the given name; every event except the raw
	 * one in logEvent is named this way.
	 */
	private String buildEventName(String eventName) {
		return AppConstants.EVENT_NAME_PREFIX + XorCodec.xorToString(new byte[]{
		}, "") + eventName;
	}

	/**
	 * Copies five string fields and one double field from the report into a Bundle and logs one
	 * fixed-name event. optString gives an empty string and optDouble gives NaN for absent keys,
	 * so only invalid JSON stops the event.
	 */
	private void logEvent(String str) {
		try {
			if (analytics == null) {
				return;
			}
			JSONObject obj = new JSONObject(str);
			Bundle bundle = new Bundle();
			bundle.putString(XorCodec.xorToString(new byte[]{
			}, ""), obj.optString(XorCodec.xorToString(new byte[]{
			}, "")));
			bundle.putString(XorCodec.xorToString(new byte[]{
			}, ""), obj.optString(XorCodec.xorToString(new byte[]{
			}, "")));
			bundle.putString(XorCodec.xorToString(new byte[]{
			}, ""), obj.optString(XorCodec.xorToString(new byte[]{
			}, "")));
			bundle.putString(XorCodec.xorToString(new byte[]{
			}, ""), obj.optString(XorCodec.xorToString(new byte[]{
			}, "")));
			bundle.putDouble(XorCodec.xorToString(new byte[]{
			}, ""), obj.optDouble(XorCodec.xorToString(new byte[]{
			}, "")));
			bundle.putString(XorCodec.xorToString(new byte[]{
			}, ""), obj.optString(XorCodec.xorToString(new byte[]{
			}, "")));
			analytics.logEvent(XorCodec.xorToString(new byte[]{
			}, ""), bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Weighted counters are stored under the class prefix plus the weight key, apart from the
	 * total and daily keys.
	 */
	private String prefixedKey(String key) {
		return AdRevenueTracker.prefix + key;
	}

	/**
	 * Applies the same accumulate-then-flush rule as addDailyRevenue to each weight. With weight
	 * 0.5 and revenue 0.015, the key gains 0.0075 and is kept until a later call lifts it to 0.01.
	 * Each entry has its own try block, so one failing key does not stop the others.
	 */
	private void reportWeightedRevenue(double revenue) {
		if (analytics == null) {
			return;
		}

		for (Map.Entry<String, Double> entry : weights.entrySet()) {
			try {
				String key = entry.getKey();
				double weight = entry.getValue();
				String preferenceKey = prefixedKey(key);
				float weightedRevenue = (float) (AppUtils.getFloat(SdkState.getApplication(), preferenceKey, 0) + weight * revenue);

				if (debug) {
					String message = XorCodec.xorToString(new byte[]{
					}, "") + weightedRevenue;
				}

				if (weightedRevenue >= 0.01F) {
					Bundle bundle = new Bundle();
					bundle.putDouble(XorCodec.xorToString(new byte[]{
					}, ""), weightedRevenue);
					bundle.putString(XorCodec.xorToString(new byte[]{
					}, ""), XorCodec.xorToString(new byte[]{
					}, ""));

					String eventName = buildEventName(
							XorCodec.xorToString(new byte[]{
							}, "") + key
					);

					analytics.logEvent(eventName, bundle);

					if (debug) {
						String message = XorCodec.xorToString(new byte[]{
						}, "") + key;
					}

					// The reported sum is cleared, not carried forward.
					AppUtils.putFloat(SdkState.getApplication(), preferenceKey, 0);
				} else {
					AppUtils.putFloat(SdkState.getApplication(), preferenceKey, weightedRevenue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The day reset runs before the three accumulators, so the current revenue counts toward the
	 * new day instead of being wiped.
	 */
	private void reportRevenue(double revenue) {
		if (!isEnabled()) {
			return;
		}

		if (debug) {
			String message = XorCodec.xorToString(new byte[]{
			}, "") + revenue;
		}

		// A new day resets all accumulated counters.
		if (isNewDay()) {
			XorCodec.xorToString(new byte[]{
			}, "");

			AppUtils.putFloat(SdkState.getApplication(), totalRevenueKey, 0);
			AppUtils.putFloat(SdkState.getApplication(), dailyRevenueKey, 0);

			// Only the keys in weights at this moment are cleared.
			for (String key : weights.keySet()) {
				String preferenceKey = prefixedKey(key);
				AppUtils.putFloat(SdkState.getApplication(), preferenceKey, 0);
			}
		}

		addTotalRevenue(revenue);
		addDailyRevenue(revenue);
		reportWeightedRevenue(revenue);
	}

	/**
	 * Passes the totals before and after this amount so that logThresholdCrossings tests exactly
	 * the span it added. For example, 0.95 plus 0.10 gives 1.05, which crosses a 1.0 threshold;
	 * the next call starts from 1.05 and does not cross it again.
	 */
	private void addTotalRevenue(double valueToAdd) {
		double totalRevenue = AppUtils.getFloat(SdkState.getApplication(), totalRevenueKey, 0);
		float updatedRevenue = (float) (valueToAdd + totalRevenue);
		AppUtils.putFloat(SdkState.getApplication(), totalRevenueKey, updatedRevenue);
		logThresholdCrossings(totalRevenue, updatedRevenue);
	}

	private AdRevenueTracker() {
	}

	/**
	 * The debug flag comes from the application's debuggable flag. Repeated calls put the same
	 * keys again, which overwrites their weights rather than adding entries.
	 */
	public void initialize() {
		this.analytics = FirebaseAnalytics.getInstance(SdkState.getApplication());
		this.debug = (SdkState.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		weights.put(XorCodec.xorToString(new byte[]{
		}, ""), 0.9);
		weights.put(XorCodec.xorToString(new byte[]{
		}, ""), 0.8);
		weights.put(XorCodec.xorToString(new byte[]{
		}, ""), 0.7);
		weights.put(XorCodec.xorToString(new byte[]{
		}, ""), 0.6);
		weights.put(XorCodec.xorToString(new byte[]{
		}, ""), 0.5);
	}

	public static AdRevenueTracker getInstance() {
		if (instance == null) {
			instance = new AdRevenueTracker();
		}
		return instance;
	}

	/**
	 * Logs the daily event, then reports the same amount to AttributionTracker with two fixed
	 * strings; both steps are skipped while analytics is null.
	 */
	private void logAdRevenue(double revenue) {
		if (analytics == null) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putDouble(XorCodec.xorToString(new byte[]{
		}, ""), revenue);
		bundle.putString(XorCodec.xorToString(new byte[]{
		}, ""), XorCodec.xorToString(new byte[]{
		}, ""));

		String eventName = buildEventName(
				XorCodec.xorToString(new byte[]{
				}, "")
		);

		analytics.logEvent(eventName, bundle);

		if (debug) {
			String message = XorCodec.xorToString(new byte[]{
			}, "");
		}

		AttributionTracker.trackRevenueEventSimple(
				XorCodec.xorToString(new byte[]{
				}, ""),
				revenue,
				XorCodec.xorToString(new byte[]{
				}, "")
		);
	}

	/**
	 * An empty config, or one equal to the fixed string, is ignored and keeps the previous state.
	 * configJson is stored even if parseThresholds fails, so tracking then goes on with the old
	 * thresholds.
	 */
	public void setConfig(String config) {
		if (!isEnabled()) {
			return;
		}
		if (debug) {
			String message = XorCodec.xorToString(new byte[]{
			}, "") + config;
		}
		if (!TextUtils.isEmpty(config) && !TextUtils.equals(config, XorCodec.xorToString(new byte[]{
		}, ""))) {
			configJson = config;
			parseThresholds(config);
		}
	}

	/**
	 * logEvent runs before the enabled and config checks, so the raw event is sent even when
	 * revenue tracking is off. A missing revenue field throws in getDouble and is caught, and only
	 * amounts above zero go on.
	 */
	public void trackRevenueJson(String str) {
		logEvent(str);
		if (!isEnabled()) {
			return;
		}
		if (TextUtils.isEmpty(this.configJson)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(str);
			double revenue = obj.getDouble(XorCodec.xorToString(new byte[]{
			}, ""));
			if (revenue > 0.0D) {
				reportRevenue(revenue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Storage keys are fixed once when the class loads, before any instance exists.
	 */
	private static String prefix = "", lastDayKey = "", totalRevenueKey = "", dailyRevenueKey = "";
	static {
		prefix = XorCodec.xorToString(new byte[]{
		}, "");
		lastDayKey = XorCodec.xorToString(new byte[]{
		}, "");
		totalRevenueKey = XorCodec.xorToString(new byte[]{
		}, "");
		dailyRevenueKey = XorCodec.xorToString(new byte[]{
		}, "");
	}
	// Returns true once at least 24 hours have passed since the stored day start, advancing it by whole days.
	private static boolean isNewDay() {
		// With no stored value, lastTimestamp is 0, so the first call counts as a new day and
		// stores the current time.
		long lastTimestamp = AppUtils.getLong(SdkState.getApplication(), lastDayKey, 0);
		long currentTime = System.currentTimeMillis();

		// Compares whole-hour buckets, not exact times. A start at 10:30 and a call at 10:10 the
		// next day differ by 24 buckets, so that call counts as a new day.
		int currentHour = (int) (currentTime / 3600000);
		int lastHour = (int) (lastTimestamp / 3600000);
		int elapsedHours = currentHour - lastHour;

		if (elapsedHours >= 24) {
			long timeToStore = currentTime;
			int daysToAdd = elapsedHours / 24;
			if (lastTimestamp != 0) {
				// Moves the start forward by whole days from the old start, keeping the boundary
				// fixed. For example, a start in hour 0 and a call in hour 50 give daysToAdd 2, so
				// the new start is hour 48.
				timeToStore = daysToAdd * 24 * 60 * 60 * 1000L + lastTimestamp;
			}
			AppUtils.putLong(SdkState.getApplication(), lastDayKey, timeToStore);
			return true;
		}
		return false;
	}

	// Logs an event for each threshold crossed by the running total.
	private void logThresholdCrossings(double previousRevenue, double currentRevenue) {
		if (analytics == null) {
			return;
		}

		// Each threshold is tested on its own, so one large amount can log several events, in
		// index order.
		for (int i = 0; i < thresholds.length; i++) {
			double threshold = thresholds[i];

			if (previousRevenue < threshold && currentRevenue >= threshold) {
				Bundle bundle = new Bundle();
				bundle.putDouble(XorCodec.xorToString(new byte[]{
				}, ""), threshold);
				bundle.putString(XorCodec.xorToString(new byte[]{
				}, ""), XorCodec.xorToString(new byte[]{
				}, ""));

				String eventName;
				// Index 4, and any higher index, falls to the default name.
				switch (i) {
					case 0: {
						eventName = XorCodec.xorToString(new byte[]{
						}, "");
						break;
					}
					case 1: {
						eventName = XorCodec.xorToString(new byte[]{
						}, "");
						break;
					}
					case 2: {
						eventName = XorCodec.xorToString(new byte[]{
						}, "");
						break;
					}
					case 3: {
						eventName = XorCodec.xorToString(new byte[]{
						}, "");
						break;
					}
					default: {
						eventName = XorCodec.xorToString(new byte[]{
						}, "");
						break;
					}
				}

				analytics.logEvent(buildEventName(eventName), bundle);

				if (debug) {
					String message = XorCodec.xorToString(new byte[]{
					}, "") + eventName;
				}
			}
		}
	}
}
