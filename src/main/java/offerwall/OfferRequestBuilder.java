package offerwall;

import android.util.Base64;

import app.analytics2.Analytics;
import app.analytics2.SessionInfo;
import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;
import model4.OrderListResponse;
import app.util.DeviceInfo;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds offer list JSON and offer request URLs
 */

public class OfferRequestBuilder {

	/** Singleton instance */
	private static OfferRequestBuilder instance;

	/**
	 * Returns the single instance of OfferRequestBuilder
	 *
	 * @return OfferRequestBuilder instance
	 */
	public static OfferRequestBuilder getInstance() {
		if (instance == null) {
			instance = new OfferRequestBuilder();
		}
		return instance;
	}

	/** Map to keep track to all the offers */
	private final Map<String, OrderListResponse.OrderEntry> offerMap = new HashMap<>();

	/**
	 * Get the System Properties
	 *
	 * @return property value
	 */
	private String getSystemProperty() {
		return System.getProperty(
				XorCodec.xorToString(new byte[]{}, ""));
	}

	public String buildStatusJson(String status, int code, String id) {
		final JSONObject rootObject = new JSONObject();
		try {
			rootObject.put(
					XorCodec.xorToString(new byte[]{}, ""), code);
			rootObject.put(
					XorCodec.xorToString(new byte[]{}, ""), id);
			rootObject.put(
					XorCodec.xorToString(new byte[]{}, ""), status);
			rootObject.put(XorCodec.xorToString(new byte[]{}, ""), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootObject.toString();
	}

	/**
	 * Builds the complete URL with all the configuration
	 *
	 * @param campaignId campaign id to add
	 * @return url
	 */
	public String buildRequestUrl(String campaignId) {
		String url;
		// reads from the stored configuration

		// first validate the form campaign id
		if (offerMap.size() > 0) {
			OrderListResponse.OrderEntry offer = offerMap.get(campaignId);

			// validate the id
			if (offer != null && offer.id.equalsIgnoreCase(campaignId)) {
				// now get the url
				url = offer.urlTemplate;

				// now append the request id with the request
				// prepare the JSON from the base configuration
				JSONObject object = new JSONObject();
				try {
					long clk = SessionInfo.getLastTime();

					String sId = SessionInfo.getUserId();

					object.put(XorCodec.xorToString(new byte[]{}, ""), offer.name);
					object.put(XorCodec.xorToString(new byte[]{}, ""), offer.category);
					object.put(XorCodec.xorToString(new byte[]{}, ""), offer.type);
					object.put(XorCodec.xorToString(new byte[]{}, ""), offer.source);
					object.put(XorCodec.xorToString(new byte[]{}, ""), Locale.getDefault().getCountry());
					object.put(XorCodec.xorToString(new byte[]{}, ""), clk);
					object.put(XorCodec.xorToString(new byte[]{}, ""), sId);
					object.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
					object.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
					sendOfferShown(offer);

					String jsonEncoded = Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP);

					url = url.replace(XorCodec.xorToString(new byte[]{}, ""), generateRequestId())
							.replace(XorCodec.xorToString(new byte[]{}, ""), DeviceInfo.getStoredString())
							.replace(XorCodec.xorToString(new byte[]{}, ""), Locale.getDefault().getCountry())
							.replace(XorCodec.xorToString(new byte[]{}, ""), getIpAddress())
							.replace(XorCodec.xorToString(new byte[]{}, ""), getSystemProperty())
							.replace(XorCodec.xorToString(new byte[]{}, ""), jsonEncoded);

					return url;
				} catch (JSONException json) {
					json.printStackTrace();
					return "";
				}
			}
		}
		return "";
	}

	/**
	 * Returns the URL for the offer Id
	 *
	 * @param campaignId try to find the offer url for the offer Id
	 * @return url associated with the offer
	 */
	public String getOfferUrl(String campaignId) {
		if (offerMap.size() > 0) {
			OrderListResponse.OrderEntry offer = offerMap.get(campaignId);
			// validate the id
			if (offer != null && offer.id.equalsIgnoreCase(campaignId)) {
				// now get the url
				return offer.offerUrl;
			}
		}
		return "";
	}

	/**
	 * Request identifier as passed when requesting for offer list
	 */
	private String generateRequestId() {
		return UUID.randomUUID().toString().replaceAll(XorCodec.xorToString(new byte[]{}, ""), "");
	}

	/**
	 * Returns the offer list json for at most limit campaigns
	 * and remembers the listed campaigns
	 */
	public String buildOfferListJson(String id, int limit, List<OrderListResponse.OrderEntry> campaigns) {
        JSONArray rootArr = new JSONArray();

		final JSONObject rootObject = new JSONObject();
        if (campaigns != null && campaigns.size() > 0) {
            for (int i = 0; i < campaigns.size() && i < limit; i++) {
                OrderListResponse.OrderEntry campaign = campaigns.get(i);
                try {
                    JSONObject campObj = new JSONObject();
                    campObj.put(XorCodec.xorToString(new byte[]{}, ""), campaign.id);
                    campObj.put(XorCodec.xorToString(new byte[]{}, ""), campaign.name);
                    campObj.put(XorCodec.xorToString(new byte[]{}, ""), campaign.title);
                    campObj.put(XorCodec.xorToString(new byte[]{}, ""), campaign.icon);
                    campObj.put(XorCodec.xorToString(new byte[]{}, ""), campaign.description);
                    rootArr.put(campObj);
                    offerMap.put(campaign.id, campaign);
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }

            try {
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), 0);
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), id);
                rootObject.put(XorCodec.xorToString(new byte[]{}, ""), rootArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), -1);
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                rootObject.put(
                        XorCodec.xorToString(new byte[]{}, ""), id);
                rootObject.put(XorCodec.xorToString(new byte[]{}, ""), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return rootObject.toString();
	}

	/**
	 * Returns the device IP address, or an empty string without network
	 */
	private String getIpAddress() {
		if (NetworkUtils.isNetworkAvailable(SdkState.getApplication())) {
			if (NetworkUtils.isWifiConnected(
					SdkState.getApplication())) {
				return NetworkUtils.getWifiIpAddress(
						SdkState.getApplication());
			} else {
				return NetworkUtils.getLocalIpAddress();
			}
		}
		return "";
	}

	/**
	 * Sends an analytics event for the shown offer
	 */
	private void sendOfferShown(OrderListResponse.OrderEntry offer) {
		try {
			// create a json object and send it to the base channel
			JSONObject event = new JSONObject();
			JSONObject params = new JSONObject();
			params.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
			params.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
			params.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
			params.put(XorCodec.xorToString(new byte[]{}, ""), offer.name);
			params.put(XorCodec.xorToString(new byte[]{}, ""), offer.category);

			// add additional data for analytics
			params.put(
					XorCodec.xorToString(new byte[]{}, ""), offer.source);
			params.put(
					XorCodec.xorToString(new byte[]{}, ""), offer.type);

			// add additional values
			params.put(XorCodec.xorToString(new byte[]{}, ""), Locale.getDefault().getCountry());

			// add default params to event object
			event.put(
					XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
			event.put(
					XorCodec.xorToString(new byte[]{}, ""), params);

			// now send to analytics
			Analytics.sendJsonEvent(
					XorCodec.xorToString(new byte[]{}, ""), event);
		} catch (Exception je) {
			je.printStackTrace();
		}
	}
}
