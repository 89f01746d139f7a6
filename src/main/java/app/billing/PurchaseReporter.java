/*
 * Bridges a billing client and a message bus to a backend. A bus trigger fetches a product
 * profile, whose SKUs are queried from the store and turned into lists for AdCallbackRelay.
 * Purchases, orders and receipts are then posted through ApiClient and counted in analytics. The
 * stored profile (response), orders awaiting acknowledgement (pendingRequests, also saved to disk
 * on pause) and the link/title-to-id maps are shared between the bus handlers and the billing
 * callbacks. The usual sequence is: start registers for bus events, then requestSync leads to
 * applyResponse, then querySkus, then onSkuDetailsReady; findItemId and reportPurchase depend on a
 * profile already being stored.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.unity3d.sdk.core.AppStrings;
import com.unity3d.sdk.core.RecordEntry;
import com.unity3d.sdk.core.SdkConfig;
import com.google.gson.reflect.TypeToken;

import app.ActivityHolder;
import app.BillingApi;
import app.BillingCallback;
import app.BillingConfig;
import app.ads.config.ConfigStore;
import app.analytics.store.AttributionTracker;
import app.analytics2.Analytics;
import app.util.DebugConfig;
import app.util.AppUtils;
import ad.text.XorCodec;
import ads.callbacks.AdCallbackRelay;
import api.ApiEvent;
import bus.MessageBus;
import bus.MessageListener;
import launcher.AnalyticsFacade;
import messaging.client.EventListener;
import model.Config;
import model.Order;
import model.Receipt;
import model.TimedToken;
import model.Timestamped;
import model2.Category;
import model2.PageResult;
import model4.FeedResponse;
import model4.ListResponse;
import model4.ProfileResponse;
import model4.PromoResponse;
import model4.StatusResponse;
import network.ApiClient;
import stats.RemoteReporter;
import tracking.AnalyticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseReporter implements BillingCallback, MessageListener {

	/**
	 * Filled once in the static block and used as the log tag for every Log and DebugConfig call
	 * here.
	 */
	private static String TAG = "";
	private static PurchaseReporter sInstance;

	private final boolean enabled = false;
	/**
	 * Payload of the last profile response whose code was 0 and whose payload was non-null; it
	 * stays null until the first such sync, and a failed sync keeps the previous value.
	 */
	private ProfileResponse.Data response;
	/**
	 * Orders keyed by the record id read from their description JSON. submitPending adds them;
	 * they are removed on a successful post, on query results of type 3 or count 3, and by
	 * retryPending.
	 */
	private final Map<String, Order.OrderItem> pendingRequests;
	/**
	 * Products whose timestamp had not yet passed server time when scheduled; removeExpired prunes
	 * them on bus event 8. scheduleItem does no duplicate check.
	 */
	private final List<Category.Product> expiringItems;
	/**
	 * Keyed by product link; filled by handleHistoryResult and looked up in processPurchaseJson
	 * with the purchase token.
	 */
	private final Map<String, Category.Product> itemsById;
	/**
	 * Maps a product link to its id string; markSent deletes the entry it matches, so each link is
	 * logged as sent at most once per fill.
	 */
	private final Map<String, String> tokenToId;
	/**
	 * Maps a product title to its id string; markSent searches it in reverse to find the title for
	 * an id.
	 */
	private final Map<String, String> productToId;

	static {
		TAG = XorCodec.decode(new byte[]{}, "");
	}

	public static PurchaseReporter getInstance() {
		if (sInstance == null) {
			sInstance = new PurchaseReporter();
		}
		return sInstance;
	}

	/**
	 * Public, so instances other than the singleton can be built; each one gets its own empty maps
	 * and lists.
	 */
	public PurchaseReporter() {
		pendingRequests = new HashMap<>();
		expiringItems = new LinkedList<>();
		itemsById = new HashMap<>();
		tokenToId = new HashMap<>();
		productToId = new HashMap<>();
	}

	public void reset() {

	}

	/**
	 * Billing is initialised with this object as callback before the bus subscriptions are made.
	 * Of the four event types registered, onMessage acts on 5, 16 and 8; type 9 falls through to
	 * the default branch.
	 */
	public void start(Activity activity) {
		BillingApi.initialize(activity, this);
		MessageBus.getInstance().register(this, 9);
		MessageBus.getInstance().register(this, 16);
		MessageBus.getInstance().register(this, 5);
		MessageBus.getInstance().register(this, 8);
	}

	/**
	 * Pending orders go to disk on pause and are cleared from memory only when serialisation gave
	 * a non-empty string.
	 */
	public void onActivityPaused(Activity activity) {
		savePending();
	}

	/**
	 * The disk copy is merged into the map with putAll, so an entry with the same key overwrites
	 * the in-memory one. The file is not deleted here, so each resume re-adds what was last saved.
	 */
	public void onActivityResumed(Activity activity) {
		loadPending();
	}

	@Override
	public void onMessage(int eventType, Object value) {
		switch (eventType) {
		case 5:
			// The value must be an Integer for type 5; any other type throws outside the try
			// block.
			Integer eventCode = (Integer) value;
			onTrigger(eventCode);
			break;

		case 16:
			ApiEvent result = (ApiEvent) value;
			// The event type is compared against two decoded names. Any exception, including a
			// null type, is printed and reported remotely with its message appended.
			try {
				String eventName = result.type;
				if (eventName.equals(XorCodec.decode(new byte[]{}, ""))) {
					String eventPayload = result.payload;
					handleQueryResult(eventPayload);
				} else if (eventName.equals(XorCodec.decode(new byte[]{}, ""))) {
					String eventPayload = result.payload;
					handleHistoryResult(eventPayload);
				}
			} catch (Exception error) {
				error.printStackTrace();
				String errorMsg = error.getMessage();
				RemoteReporter.report(XorCodec.decode(new byte[]{}, "") + errorMsg);
			}
			break;

		case 8:
			removeExpired();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int errorCode) {

	}

	/**
	 * Each account whose avatar is null, or whose SKU has an empty store value from
	 * getStringValue, is skipped, so only SKUs the store resolved reach the relay. keyOne holds
	 * the SKU, keyTwo its store value and keyFour its local price. A null accounts or archived
	 * list leaves the matching relay setter uncalled.
	 */
	@Override
	public void onSkuDetailsReady() {
		if (response != null) {
			if (response.accounts != null) {
				List<SdkConfig> activeList = new LinkedList<>();
				List<ProfileResponse.Account> dataList = response.accounts;
				for (ProfileResponse.Account entry : dataList) {
					String decodedUrl = null;
					if (entry.avatar != null) {
						decodedUrl = BillingApi.getStringValue(entry.avatar.url);
					}
					if (TextUtils.isEmpty(decodedUrl)) {
						continue;
					}
					SdkConfig sdkEntry = new SdkConfig();
					sdkEntry.keyOne = entry.avatar.url;
					sdkEntry.keyTwo = decodedUrl;
					sdkEntry.keyFour = BillingApi.getLocalPrice(sdkEntry.keyOne);
					sdkEntry.keyThree = XorCodec.decode(new byte[]{}, "");
					activeList.add(sdkEntry);
				}
				AdCallbackRelay.getInstance().setLoads(activeList);
			}
			if (response.archived != null) {
				List<SdkConfig> inactiveList = new LinkedList<>();
				List<ProfileResponse.Account> dataList = response.archived;
				for (ProfileResponse.Account entry : dataList) {
					String decodedUrl = null;
					if (entry.avatar != null) {
						decodedUrl = BillingApi.getStringValue(entry.avatar.url);
					}
					if (TextUtils.isEmpty(decodedUrl)) {
						continue;
					}
					SdkConfig sdkEntry = new SdkConfig();
					sdkEntry.keyOne = entry.avatar.url;
					sdkEntry.keyTwo = decodedUrl;
					sdkEntry.keyFour = BillingApi.getLocalPrice(sdkEntry.keyOne);
					sdkEntry.keyThree = XorCodec.decode(new byte[]{}, "");
					inactiveList.add(sdkEntry);
				}
				AdCallbackRelay.getInstance().setRemovals(inactiveList);
			}
		}
	}

	@Override
	public void onSubscriptionPurchased(String message) {
		String tag = XorCodec.decode(new byte[]{}, "");
		try {
			processPurchaseJson(message);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * A non-zero code or a null payload returns before anything is stored or queried. The SKU
	 * arrays are parallel to the account lists, and an account with no avatar leaves a null slot.
	 * For example, accounts [A with url s1, B with no avatar] give activeSkus [s1, null]. Both
	 * lists null or empty means no query, but purchases are still refreshed and pending orders
	 * retried.
	 */
	private void applyResponse(String payload) {
		ProfileResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(payload, ProfileResponse.class);
		if (response.code != 0) {
			String errorMsg = response.message;
			Log.e(TAG, errorMsg);
			return;
		}
		if (response.payload == null) {
			return;
		}
		this.response = response.payload;
		List<ProfileResponse.Account> accounts = this.response.accounts;
		List<ProfileResponse.Account> archived = this.response.archived;
		String[] activeSkus = null;
		String[] inactiveSkus = null;
		if (accounts != null && accounts.size() > 0) {
			activeSkus = new String[accounts.size()];
			for (int i = 0; i < accounts.size(); ++i) {
				if (accounts.get(i).avatar != null) {
					activeSkus[i] = accounts.get(i).avatar.url;
				}
			}
		}
		if (archived != null && archived.size() > 0) {
			inactiveSkus = new String[archived.size()];
			for (int j = 0; j < archived.size(); ++j) {
				if (archived.get(j).avatar != null) {
					inactiveSkus[j] = archived.get(j).avatar.url;
				}
			}
		}
		if (activeSkus != null || inactiveSkus != null) {
			// The config timestamp is set as the app user id before querySkus is called.
			String configJson = ConfigStore.getInstance().getTimestamp() + "";
			BillingApi.setAppUserId(configJson);
			BillingApi.querySkus(activeSkus, inactiveSkus);
		}
		BillingApi.refreshPurchases();
		retryPending();
	}

	@Override
	public void onPurchaseUpdated(BillingResult result, Purchase purchase, String productId) {
		// Only response code 0 (OK in Play Billing) is handled; every other result is ignored
		// silently.
		if (result.getResponseCode() == 0) {
			if (purchase == null) {
				return;
			}
			try {
				ArrayList<String> productIds = purchase.getSkus();
				String currentProductId = "";
				// Only the first SKU is used. An empty SKU list gives "", which makes both helpers
				// below return early.
				if (productIds.size() > 0) {
					currentProductId = productIds.get(0);
				}
				if (!TextUtils.isEmpty(purchase.getOrderId())) {
					// The listener's productId goes in as itemId and the first SKU goes in as
					// productName.
					reportPurchaseEvent(purchase, productId, currentProductId);
				}
				if (!com.unity3d.sdk.core.FeatureFlags.isPurchaseLogSkipped()) {
					logAnalytics(purchase, productId, currentProductId);
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	@Override
	public void onInAppPurchased(String itemId, String productName) {
		String tag = XorCodec.decode(new byte[]{}, "");
		// itemId becomes the order description and productName becomes its imageUrl.
		submitPending(itemId, productName);
	}

	public void reportOrder(String itemValue) {
		// Passing true makes an identifier already in the sent-ids file a no-op.
		reportOnce(itemValue, true);
	}

	/**
	 * hasFeature(token) selects both the endpoint and the list searched: archived when true,
	 * accounts otherwise. An id of -1 (no stored profile or no matching SKU) logs and stops before
	 * any event is logged or any post is sent. One event is logged before posting and a second one
	 * with the server timestamp after. The purchase flow starts only when the response is
	 * non-empty, has code 0 and has a payload.
	 */
	public void reportPurchase(String token, String title) {
		boolean isSubscription = BillingApi.hasFeature(token);
		String endpoint = XorCodec.decode(new byte[]{}, "");
		if (isSubscription) {
			endpoint = XorCodec.decode(new byte[]{}, "");
		}
		long purchaseId = findItemId(token, isSubscription);
		if (purchaseId < 0) {
			Log.e(TAG, XorCodec.decode(new byte[]{}, ""));
			return;
		}
		TimedToken request = new TimedToken();
		// expiresAt carries the account id found by findItemId, not a time.
		request.expiresAt = purchaseId;
		if (!TextUtils.isEmpty(title)) {
			request.errorMessage = title;
		}
		BillingApi.logPurchaseEvent(BillingConfig.keyPrefix, null, token, isSubscription ? XorCodec.decode(new byte[]{}, "") : XorCodec.decode(new byte[]{}, ""), -1, null, -1, null);
		ApiClient.getInstance().post(endpoint, request, new EventListener() {
			@Override
			public void onEvent(ApiEvent event) {
				if (!TextUtils.isEmpty(event.payload)) {
					String responsePayload = event.payload;
					ListResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(responsePayload, ListResponse.class);
					if (response.code != 0) {
						String errorMsg = response.message;
						Log.e(XorCodec.decode(new byte[]{}, ""), errorMsg);
						return;
					}
					if (response.payload == null) {
						return;
					}
					ListResponse.Entry data = response.payload;
					BillingApi.logPurchaseEvent(BillingConfig.keyTag, null, token, isSubscription ? XorCodec.decode(new byte[]{}, "") : XorCodec.decode(new byte[]{}, ""), data.timestamp, null, -1, null);
					long timestampValue = data.timestamp;
					String reference = "";
					// A server timestamp of 0 gives an empty reference; any other value is passed
					// as its decimal string.
					if (timestampValue != 0) {
						reference = String.valueOf(timestampValue);
					}
					BillingApi.launchPurchase(token, AnalyticsFacade.getInstance().getStoredId(), reference);
				}
			}
		});
	}

	/**
	 * The loop runs over a snapshot because submitPending puts into pendingRequests; iterating the
	 * live map while it is modified would throw ConcurrentModificationException. Each key is
	 * removed first, and submitPending re-adds the item under the record id parsed from its
	 * description. iterator.remove only affects the copy.
	 */
	private void retryPending() {
		if (pendingRequests == null || pendingRequests.isEmpty()) {
			return;
		}
		Map<String, Order.OrderItem> copy = new HashMap<>(pendingRequests);
		Iterator<Map.Entry<String, Order.OrderItem>> iterator = copy.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Order.OrderItem> pair = iterator.next();
			String key = pair.getKey();
			pendingRequests.remove(key);
			Order.OrderItem value = pair.getValue();
			String tag = XorCodec.decode(new byte[]{}, "");
			submitPending(value.description, value.imageUrl);
			iterator.remove();
		}
	}

	public boolean isReady() {
		return BillingApi.isReady();
	}

	/**
	 * Server time is read afresh for each item, and only timestamps strictly below it are dropped.
	 * Purchases are refreshed only when at least one item was removed.
	 */
	private void removeExpired() {
		try {
			if (expiringItems.size() <= 0) {
				return;
			}
			Iterator<Category.Product> iter = expiringItems.iterator();
			boolean removed = false;
			while (iter.hasNext()) {
				Category.Product entry = iter.next();
				long serverTime = ServerTimeSync.getInstance().getServerTime();
				if (entry.timestamp < serverTime) {
					removed = true;
					iter.remove();
				}
			}
			if (removed) {
				BillingApi.refreshPurchases();
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	private void onTrigger(int code) {
		// Code 37 is the only trigger that starts a profile sync.
		if (code == 37) {
			requestSync();
		}
	}

	/**
	 * Two decoded topic names are posted. Any non-empty response is passed to applyResponse from
	 * the listener.
	 */
	private void requestSync() {
		Config payload = new Config();
		List<String> topicList = new LinkedList<>();
		topicList.add(XorCodec.decode(new byte[]{}, ""));
		topicList.add(XorCodec.decode(new byte[]{}, ""));
		payload.topics = topicList;
		ApiClient.getInstance().post(XorCodec.decode(new byte[]{}, ""), payload, new EventListener() {
			@Override
			public void onEvent(ApiEvent event) {
				if (!TextUtils.isEmpty(event.payload)) {
					applyResponse(event.payload);
				}
			}
		});
	}

	/**
	 * The event type has a default value that is replaced when itemId equals a second decoded
	 * value. The price comes in micros, so 4990000 gives 4.99. The value getPurchaseToken returns
	 * for the SKU is sent as the currency. Each tracker call has its own try block, so a failure
	 * in attribution does not skip the remote log.
	 */
	private void reportPurchaseEvent(Purchase purchase, String itemId, String productName) {
		if (purchase == null) {
			return;
		}
		if (TextUtils.isEmpty(productName)) {
			return;
		}
		ArrayList<String> productIds = purchase.getSkus();
		if (productIds.isEmpty()) {
			return;
		}
		String eventType = XorCodec.decode(new byte[]{}, "");
		if (TextUtils.equals(itemId, XorCodec.decode(new byte[]{}, ""))) {
			eventType = XorCodec.decode(new byte[]{}, "");
		}
		double priceValue = BillingApi.getLongProperty(productName) / 1_000_000.0;
		String currencyCode = BillingApi.getPurchaseToken(productName);
		String recordId = purchase.getOrderId();
		try {
			AttributionTracker.trackRevenueEvent(eventType, priceValue, currencyCode, recordId);
		} catch (Exception error) {
			error.printStackTrace();
		}
		try {
			RemoteReporter.logEventWithValue(ActivityHolder.activity.getApplicationContext(), eventType, BillingApi.getStringValue(productName) + XorCodec.decode(new byte[]{}, "") + currencyCode + XorCodec.decode(new byte[]{}, "") + BillingApi.getLongProperty(productName));
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	private void logAnalytics(Purchase purchase, String id, String productName) {
		if (purchase == null) {
			return;
		}
		if (TextUtils.isEmpty(productName)) {
			return;
		}
		// When id equals this decoded type, an auto-renewing purchase is not logged; non-renewing
		// ones continue.
		String recurringType = XorCodec.decode(new byte[]{}, "");
		if (recurringType.equals(id)) {
			boolean isResubscribe = purchase.isAutoRenewing();
			if (isResubscribe) {
				return;
			}
		}
		ArrayList<String> productIds = purchase.getSkus();
		if (productIds.isEmpty()) {
			return;
		}
		double priceValue = BillingApi.getLongProperty(productName) / 1_000_000.0;
		String currencyCode = BillingApi.getPurchaseToken(productName);
		String recordId = purchase.getOrderId();
		String productJson = "";
		try {
			// One-item content array holding the order id and the number 1. If building it fails,
			// productJson stays "" and the transaction is still logged.
			JSONArray contentArray = new JSONArray();
			JSONObject item = new JSONObject();
			item.put(XorCodec.decode(new byte[]{}, ""), recordId);
			item.put(XorCodec.decode(new byte[]{}, ""), 1);
			contentArray.put(item);
			productJson = contentArray.toString();
		} catch (Exception error) {
			error.printStackTrace();
		}
		AnalyticsLogger.getInstance().logTransaction(priceValue, currencyCode, productJson);
	}

	/**
	 * Any read or parse failure, or a null result, gives an empty set. Duplicate checks then pass
	 * instead of throwing.
	 */
	private HashSet<String> loadSentIds() {
		try {
			String fileContent = AppUtils.readFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), true);
			HashSet<String> result = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(fileContent, new TypeToken<Set<String>>() {}.getType());
			if (result == null) {
				result = new HashSet<>();
			}
			return result;
		} catch (Exception error) {
			return new HashSet<>();
		}
	}

	/**
	 * Overwrites the whole file with the set; write errors are ignored.
	 */
	private void saveSentIds(HashSet<String> ids) {
		try {
			String jsonValue = com.unity3d.sdk.core.JsonMapper.getInstance().toJson(ids);
			AppUtils.writeFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), jsonValue, true);
		} catch (Exception error) {}
	}

	private void savePending() {
		try {
			if (pendingRequests != null) {
				String jsonString = com.unity3d.sdk.core.JsonMapper.getInstance().toJson(pendingRequests);
				if (!TextUtils.isEmpty(jsonString)) {
					AppUtils.writeFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), jsonString, true);
					pendingRequests.clear();
				}
			}
		} catch (Exception error) {}
	}

	private void loadPending() {
		try {
			String fileContent = AppUtils.readFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), true);
			if (!TextUtils.isEmpty(fileContent)) {
				HashMap<String, Order.OrderItem> parsed = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(fileContent, new TypeToken<HashMap<String, Order.OrderItem>>() {}.getType());
				if (parsed != null && !parsed.isEmpty()) {
					pendingRequests.putAll(parsed);
				}
			}
		} catch (Exception error) {}
	}

	/**
	 * The identifier must parse to a non-negative long; for example, "123" gives 123, while "abc"
	 * stays -1 and returns after logging. The id is marked and saved as sent before the post, so a
	 * failed post is not retried when reportOrder is called with the same id. A non-zero response
	 * code is only logged.
	 */
	private void reportOnce(String identifier, boolean checkExisting) {
		HashSet<String> existingIds = loadSentIds();
		if (checkExisting && existingIds.contains(identifier)) {
			return;
		}
		long parsedTimestamp = -1;
		try {
			parsedTimestamp = Long.parseLong(identifier);
		} catch (Exception parseError) {
			parseError.printStackTrace();
		}
		if (parsedTimestamp < 0) {
			Log.e(TAG, XorCodec.decode(new byte[]{}, ""));
			return;
		}
		markSent(identifier, parsedTimestamp);
		existingIds.add(identifier);
		saveSentIds(existingIds);
		Timestamped entry = new Timestamped();
		entry.createdAt = parsedTimestamp;
		ApiClient.getInstance().post(XorCodec.decode(new byte[]{}, ""), entry, new EventListener() {
			@Override
			public void onEvent(ApiEvent event) {
				if (!TextUtils.isEmpty(event.payload)) {
					String payloadJson = event.payload;
					FeedResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(payloadJson, FeedResponse.class);
					if (response.code != 0) {
						String errorMsg = response.message;
						Log.e(XorCodec.decode(new byte[]{}, ""), errorMsg);
					}
				}
			}
		});
	}

	/**
	 * Items whose timestamp is before server time are logged and dropped; a timestamp equal to
	 * server time counts as live and is appended. The server time is read inside the lock on
	 * expiringItems.
	 */
	private void scheduleItem(Category.Product item) {
		if (item == null) {
			return;
		}
		synchronized (expiringItems) {
			long currentTime = ServerTimeSync.getInstance().getServerTime();
			if (item.timestamp < currentTime) {
				String logMsg = XorCodec.decode(new byte[]{}, "") + item.link;
				DebugConfig.logDebug(TAG, logMsg);
			} else {
				expiringItems.add(item);
				String logMsg = XorCodec.decode(new byte[]{}, "") + item.link;
				DebugConfig.logDebug(TAG, logMsg);
			}
		}
	}

	/**
	 * Type 1 items either report an already-sent id remotely or become AppStrings entries, which
	 * are logged and recorded in both id maps. Type 3 items clear the pending request whose id
	 * sits inside their tag JSON. The list is passed to the relay even when it is empty. Without
	 * items, count 3 clears a pending id taken from the header meta. Other counts do nothing.
	 */
	private void handleQueryResult(String payload) {
		PageResult data = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(payload, PageResult.class);
		if (data.items != null) {
			String label = XorCodec.decode(new byte[]{}, "");
			HashSet<String> sentSet = loadSentIds();
			List<AppStrings> purchaseList = new LinkedList<>();
			for (PageResult.Item entry : data.items) {
				int entryType = entry.type;
				switch (entryType) {
				case 1:
					String idValue = entry.id + "";
					if (sentSet.contains(idValue)) {
						label = XorCodec.decode(new byte[]{}, "") + entry.id;
						RemoteReporter.report(XorCodec.decode(new byte[]{}, "") + entry.id);
					} else {
						AppStrings purchase = new AppStrings();
						purchase.primary = entry.link;
						purchase.secondary = entry.id + "";
						purchase.quaternary = entry.title;
						purchase.tertiary = entry.cover;
						try {
							// The tag is re-serialised and Base64-encoded without line breaks.
							// Invalid JSON leaves quinary unset, but the entry is still added.
							JSONObject tagData = new JSONObject(entry.tag);
							String tagJson = tagData.toString();
							purchase.quinary = Base64.encodeToString(tagJson.getBytes(), Base64.NO_WRAP);
						} catch (Exception parseError) {
							parseError.printStackTrace();
						}
						purchaseList.add(purchase);
						BillingApi.logPurchaseEvent(BillingConfig.keyBody, null, entry.link, XorCodec.decode(new byte[]{}, ""), entry.id, entry.title, BillingApi.getLongProperty(entry.link) / 1_000_000.0, BillingApi.getPurchaseToken(entry.link));
						tokenToId.put(entry.link, entry.id + "");
						productToId.put(entry.title, entry.id + "");
					}
					break;

				case 3:
					label = XorCodec.decode(new byte[]{}, "");
					try {
						JSONObject tagData = new JSONObject(entry.tag);
						// getJSONObject throws when the nested object is missing; the catch then
						// skips the removal.
						JSONObject dataObj = tagData.getJSONObject(XorCodec.decode(new byte[]{}, ""));
						String requestId = dataObj.optString(XorCodec.decode(new byte[]{}, ""));
						if (pendingRequests != null) {
							pendingRequests.remove(requestId);
						}
					} catch (Exception parseError) {
						parseError.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
			label = XorCodec.decode(new byte[]{}, "");
			AdCallbackRelay.getInstance().setItems(purchaseList);
			return;
		} else if (data.count == 3) {
			String label = XorCodec.decode(new byte[]{}, "");
			try {
				// A null header or meta throws here and is caught, leaving pendingRequests
				// unchanged.
				String rawMeta = com.unity3d.sdk.core.JsonMapper.getInstance().toJson(data.header.meta.raw);
				JSONObject parsedMeta = new JSONObject(rawMeta);
				String reqIdKey = parsedMeta.optString(XorCodec.decode(new byte[]{}, ""));
				if (pendingRequests != null) {
					pendingRequests.remove(reqIdKey);
				}
			} catch (Exception parseError) {
				parseError.printStackTrace();
			}
		} else {
			String countMsg = XorCodec.decode(new byte[]{}, "") + data.count;
		}
	}

	/**
	 * Null data or null highlights leaves the relay untouched. Each highlight becomes a
	 * RecordEntry, is indexed by link, is scheduled for expiry, is logged, and fills both id maps.
	 * Its description JSON is Base64-encoded the same way as query tags.
	 */
	private void handleHistoryResult(String payload) {
		String label = XorCodec.decode(new byte[]{}, "");
		Category data = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(payload, Category.class);
		if (data != null && data.highlights != null) {
			label = XorCodec.decode(new byte[]{}, "");
			List<RecordEntry> productList = new LinkedList<>();
			for (Category.Product item : data.highlights) {
				RecordEntry entry = new RecordEntry();
				entry.link = item.link;
				entry.id = item.id + "";
				entry.title = item.title;
				entry.timestamp = item.timestamp;
				entry.image = item.image;
				try {
					JSONObject descriptionData = new JSONObject(item.description);
					String descriptionJson = descriptionData.toString();
					entry.detail = Base64.encodeToString(descriptionJson.getBytes(), Base64.NO_WRAP);
				} catch (Exception parseError) {
					parseError.printStackTrace();
				}
				productList.add(entry);
				itemsById.put(item.link, item);
				scheduleItem(item);
				BillingApi.logPurchaseEvent(BillingConfig.keyBody, null, item.link, XorCodec.decode(new byte[]{}, ""), item.id, item.title, BillingApi.getLongProperty(item.link) / 1_000_000.0, BillingApi.getPurchaseToken(item.link));
				tokenToId.put(item.link, item.id + "");
				productToId.put(item.title, item.id + "");
			}
			label = XorCodec.decode(new byte[]{}, "");
			AdCallbackRelay.getInstance().setRewards(productList);
		}
	}

	/**
	 * An attempt counter is bumped first. The description must be JSON for the record id and the
	 * price SKU to be read. A non-JSON description is still posted, but it is not tracked in
	 * pendingRequests. The item is added to pending before the post and removed only when the
	 * response code is 0.
	 */
	private void submitPending(String description, String imageUrl) {
		String tag = XorCodec.decode(new byte[]{}, "");
		Analytics.trackIntEvent(XorCodec.decode(new byte[]{}, ""), 1, true);
		try {
			Order.OrderItem item = new Order.OrderItem();
			item.description = description;
			item.imageUrl = imageUrl;
			item.category = com.unity3d.sdk.core.SdkState.getApplication().getPackageName();
			String recordId = null;
			try {
				JSONObject descData = new JSONObject(description);
				String descPrefix = XorCodec.decode(new byte[]{}, "");
				recordId = descData.optString(descPrefix, "");
				String comboPrefix = XorCodec.decode(new byte[]{}, "");
				String combo = descData.optString(comboPrefix, "");
				if (!TextUtils.isEmpty(combo)) {
					// The SKU's micros price becomes item.price, and its getPurchaseToken value
					// becomes item.title.
					item.price = BillingApi.getLongProperty(combo) / 1_000_000.0;
					item.title = BillingApi.getPurchaseToken(combo);
				}
				if (!TextUtils.isEmpty(recordId)) {
					pendingRequests.put(recordId, item);
				}
			} catch (Exception parseError) {
				parseError.printStackTrace();
			}
			Order body = new Order();
			body.item = item;
			// Final copy of the record id for the listener; it may be null or "", and then nothing
			// is removed on success.
			final String key = recordId;
			boolean queued = ApiClient.getInstance().post(XorCodec.decode(new byte[]{}, ""), body, new EventListener() {
				@Override
				public void onEvent(ApiEvent event) {
					if (!TextUtils.isEmpty(event.payload)) {
						String responsePayload = event.payload;
						PromoResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(responsePayload, PromoResponse.class);
						if (response.code != 0) {
							String errorMsg = response.message;
							Log.e(XorCodec.decode(new byte[]{}, ""), errorMsg);
							return;
						}
						String apiTag = XorCodec.decode(new byte[]{}, "");
						Analytics.trackIntEvent(apiTag, 1, true);
						if (!TextUtils.isEmpty(key)) {
							pendingRequests.remove(key);
						}
					}
				}
			});
			// A post that was queued is counted separately from one that succeeded.
			if (queued) {
				String apiTag = XorCodec.decode(new byte[]{}, "");
				Analytics.trackIntEvent(apiTag, 1, true);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * When the payload's token names a known item whose timestamp is at or after server time, the
	 * item is rescheduled and no receipt is posted. For example, timestamp 1000 against server
	 * time 900 schedules it, while server time 1100 posts a receipt. Unknown tokens, expired items
	 * and parse failures all post the whole payload as the receipt sku. Price and currency are set
	 * only when a token was read.
	 */
	private void processPurchaseJson(String payload) {
		String label = XorCodec.decode(new byte[]{}, "");
		DebugConfig.logDebug(TAG, XorCodec.decode(new byte[]{}, "") + payload);
		String purchaseToken = null;
		try {
			JSONObject payloadJson = new JSONObject(payload);
			String key = XorCodec.decode(new byte[]{}, "");
			purchaseToken = payloadJson.getString(key);
			if (itemsById != null && !itemsById.isEmpty()) {
				Category.Product item = itemsById.get(purchaseToken);
				if (item != null) {
					long currentTime = ServerTimeSync.getInstance().getServerTime();
					if (item.timestamp >= currentTime) {
						label = XorCodec.decode(new byte[]{}, "");
						scheduleItem(item);
						return;
					}
				}
			}
		} catch (Exception parseError) {
			parseError.printStackTrace();
		}
		String trackingKey = XorCodec.decode(new byte[]{}, "");
		Analytics.trackIntEvent(trackingKey, 1, true);
		Receipt receiptBody = new Receipt();
		Receipt.ReceiptItem receiptItem = new Receipt.ReceiptItem();
		if (!TextUtils.isEmpty(purchaseToken)) {
			receiptItem.amount = BillingApi.getLongProperty(purchaseToken) / 1_000_000.0;
			receiptItem.currency = BillingApi.getPurchaseToken(purchaseToken);
		}
		receiptBody.item = receiptItem;
		receiptItem.sku = payload;
		boolean sent = ApiClient.getInstance().post(XorCodec.decode(new byte[]{}, ""), receiptBody, new EventListener() {
			@Override
			public void onEvent(ApiEvent event) {
				if (!TextUtils.isEmpty(event.payload)) {
					String responsePayload = event.payload;
					StatusResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(responsePayload, StatusResponse.class);
					if (response.code != 0) {
						String errorMsg = response.message;
						Log.e(XorCodec.decode(new byte[]{}, ""), errorMsg);
						return;
					}
					String apiTag = XorCodec.decode(new byte[]{}, "");
					Analytics.trackIntEvent(apiTag, 1, true);
				}
			}
		});
		if (sent) {
			String apiTag = XorCodec.decode(new byte[]{}, "");
			Analytics.trackIntEvent(apiTag, 1, true);
		}
	}

	/**
	 * sku is an id string here. The first title mapped to it (in HashMap order) becomes baseId,
	 * and the first link mapped to it is logged with productId and then removed, so a repeat call
	 * logs nothing. With no matching link, no event is logged.
	 */
	private void markSent(String sku, long productId) {
		String baseId = "";
		for (Map.Entry<String, String> entry : productToId.entrySet()) {
			String mapId = entry.getKey();
			String mapValue = entry.getValue();
			if (sku.equals(mapValue)) {
				baseId = mapId;
				break;
			}
		}
		String toRemove = null;
		for (Map.Entry<String, String> entry : tokenToId.entrySet()) {
			String token = entry.getKey();
			String id = entry.getValue();
			if (sku.equals(id)) {
				toRemove = token;
				BillingApi.logPurchaseEvent(BillingConfig.keyTitle, null, token, XorCodec.decode(new byte[]{}, ""), productId, baseId, BillingApi.getLongProperty(token) / 1_000_000.0, BillingApi.getPurchaseToken(token));
				break;
			}
		}
		if (!TextUtils.isEmpty(toRemove)) {
			tokenToId.remove(toRemove);
		}
	}

	/**
	 * Returns the id of the first entry whose avatar url equals target. Entries with no avatar are
	 * skipped, and -1 means no match or no stored profile.
	 */
	private long findItemId(String target, boolean isResubscribe) {
		if (response == null) {
			return -1;
		}
		List<ProfileResponse.Account> list = response.accounts;
		if (isResubscribe) {
			list = response.archived;
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); ++i) {
				ProfileResponse.Account entry = list.get(i);
				if (entry.avatar == null) {
					continue;
				}
				if (TextUtils.equals(entry.avatar.url, target)) {
					return entry.id;
				}
			}
		}
		return -1;
	}
}
