/*
 * Keeps one BillingConnection and tracks, for each product type, whether sku details have been
 * requested and answered, turning connection events into calls on ActivityHolder.callback.
 * BillingApi.initialize calls connect, which builds the connection with this object as its
 * listener. querySkus then records the requested skus and sends detail queries; each answer
 * updates the ready and checked flags that isReady reads and that decide when onSkuDetailsReady
 * fires. Purchase updates are routed by matching their first sku against the recorded in-app and
 * subscription sets.
 */
package app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import app.analytics2.Analytics;
import app.util.DebugConfig;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import ad.text.XorCodec;

// This class defines manager for managing billing purchases and transactions
class BillingManager implements BillingConnection.BillingCallbacks {
    /**
     * Null before connect and after disconnect; getSkuTitle, getPurchaseToken, getLongProperty,
     * getStringProperty, checkFeature and launchPurchase use it without a null check, so they need
     * a live connection.
     */
    private BillingConnection connection;
    /**
     * The ready flags start true and turn false only while a detail query for that type is
     * outstanding or after it failed; the checked flags turn true only after a successful answer.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;
    private boolean inAppChecked = false;
    private boolean subsChecked = false;
    /**
     * Skus from every querySkus call accumulate here and are never removed; ArraySet collapses
     * duplicates. onPurchasesUpdated uses these sets to tell subscriptions from in-app items.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private static String logTag = "";

    static {
        logTag = XorCodec.decode(new byte[] {}, "");
    }

    // This method is used to get instance for this class
    public static BillingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // This method is used to refresh the purchases
    public void refreshPurchases() {
        // Runs only when the connection reports state 0, issuing one purchase query for each of
        // two type strings.
        if (connection != null && connection.getState() == 0) {
            connection.queryPurchases(XorCodec.decode(new byte[] {}, ""));
            connection.queryPurchases(XorCodec.decode(new byte[] {}, ""));
        }
    }

    // This method is used to check if the app is ready
    public boolean isReady() {
        boolean connectionReady = connection != null && connection.isConnected();
        boolean inApp = inAppReady && subsReady;
        boolean subs = inAppChecked && subsChecked;
        // Example: before any querySkus both ready flags are true, so a connected manager reports
        // ready. After querySkus with only in-app skus, inAppReady is false and no checked flag is
        // set, so ready stays false until a successful answer sets inAppReady and inAppChecked. A
        // failed answer keeps it false, since subsChecked also stays false.
        boolean ready = connection != null && connectionReady && (inApp || subs);
        String message = XorCodec.decode(new byte[] {}, "") + ready + XorCodec.decode(new byte[] {}, "") + connectionReady + XorCodec.decode(new byte[] {}, "") + inAppReady + XorCodec.decode(new byte[] {}, "") + subsReady + XorCodec.decode(new byte[] {}, "") + inAppChecked  + XorCodec.decode(new byte[] {}, "") + subsChecked;
        return ready;
    }

    // This method is used to check if a certain feature is supported
    public boolean hasFeature(String feature) {
        return connection != null && connection.supportsFeature(feature);
    }

    // This method is used to check if a sku is supported
    public boolean checkFeature(String feature) {
        // Unlike hasFeature, this asks isSkuSupported and does not check the connection for null.
        boolean flag = connection.isSkuSupported(feature);
        String tag = XorCodec.decode(new byte[] {}, "") + flag;
        return flag;
    }

    private BillingManager() {
    }

    public String getSkuTitle(String sku) {
        return connection.getSkuTitle(sku);
    }

    public String getPurchaseToken(String sku) {
        return connection.getPurchaseToken(sku);
    }

    public void disconnect(Activity activity) {
        // Guarded so repeated calls do nothing; the activity argument is not used.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    public long getLongProperty(String key) {
        return connection.getLongProperty(key);
    }

    public String getStringProperty(String key) {
        return connection.getStringProperty(key);
    }

    @Override
    public void onBillingError(int errorNum) {
        // Error numbers from the connection go straight to the app callback, which initialize must
        // have set.
        ActivityHolder.callback.onFailure(errorNum);
    }

    public void connect(Activity activity) {
        // Each call creates a new connection with this manager as its listener and replaces the
        // reference without disconnecting an earlier one.
        connection = new BillingConnection(activity, this);
    }

    // This method is used to query the given in-app and subscription skus
    public void querySkus(String[] inAppSkus, String[] subsSkus) {
        XorCodec.decode(new byte[] {}, "");
        // Null or empty arrays are skipped, so that type's ready flag stays untouched and no query
        // is sent for it.
        if (inAppSkus != null && inAppSkus.length > 0) {
            this.inAppSkus.addAll(Arrays.asList(inAppSkus));
            querySkuDetails(XorCodec.decode(new byte[] {}, ""), inAppSkus);
        }
        if (subsSkus != null && subsSkus.length > 0) {
            this.subsSkus.addAll(Arrays.asList(subsSkus));
            querySkuDetails(XorCodec.decode(new byte[] {}, ""), subsSkus);
        }
    }

    // This method is used to launch the purchase flow for a sku
    public boolean launchPurchase(String selectedSku, String developeId, String profileId) {
        // Returns the connection's result unchanged; BillingApi.launchPurchase ignores it.
        boolean flag = connection.launchPurchase(selectedSku, developeId, profileId);
        String message = XorCodec.decode(new byte[] {}, "") + flag;
        return flag;
    }

    private void querySkuDetails(String skuType, String[] skusToQuery) {
        // Queries are sent only when a connection exists and reports a state above -1; otherwise
        // nothing is sent and the ready flags keep their values.
        if (connection != null && connection.getState() > -1) {
            ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skusToQuery));
            // A skuType equal to one particular decoded string marks the in-app flags, and any
            // other value marks the subscription flags. Clearing the flag before sending makes
            // isReady false until the answer arrives.
            if (TextUtils.equals(XorCodec.decode(new byte[] {}, ""), skuType)) {
                inAppReady = false;
            } else {
                subsReady = false;
            }
            connection.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // A null BillingResult is handled like success; only a non-zero response code
                    // counts as failure, which leaves this type's ready flag false.
                    if (billingResult != null && billingResult.getResponseCode() != 0) {
                        XorCodec.decode(new byte[] {}, "");
                        String tag = XorCodec.decode(new byte[] {}, "") + skuType + XorCodec.decode(new byte[] {}, "") + billingResult.getResponseCode() + XorCodec.decode(new byte[] {}, "") + billingResult.getDebugMessage();
                    } else {
                        XorCodec.decode(new byte[] {}, "");
                        String tag = XorCodec.decode(new byte[] {}, "") + skuType;
                        if (skuDetailsList != null) {
                            XorCodec.decode(new byte[] {}, "");
                            tag = XorCodec.decode(new byte[] {}, "") + skuDetailsList.size();
                        }
                        // The same type test as before the query picks which pair of flags to set.
                        if (TextUtils.equals(skuType, XorCodec.decode(new byte[] {}, ""))) {
                            inAppReady = true;
                            inAppChecked = true;
                        } else {
                            subsReady = true;
                            subsChecked = true;
                        }
                    }
                    // Evaluated after every answer but fires only when both flags are true, that
                    // is when each type was either never queried or answered successfully; an
                    // in-app answer arriving while subscriptions are pending does not fire it.
                    if (inAppReady && subsReady) {
                        ActivityHolder.callback.onSkuDetailsReady();
                    }
                }
            });
        }
    }

    @Override
    public void onConnected() {

    }
    public void onResume(Activity activity) {

    }

    @Override
    public void onPurchasesUpdated(Purchase purchase) {
        // Only the first sku decides the routing; with an empty list the purchase is not reported.
        ArrayList<String> skusList = purchase.getSkus();
        String tag = XorCodec.decode(new byte[] {}, "") + skusList;
        if (skusList.isEmpty()) {
            tag = XorCodec.decode(new byte[] {}, "");
        } else {
            String sku = skusList.get(0);
            DebugConfig.logDebug(logTag, XorCodec.decode(new byte[] {}, "") + purchase.toString());
            if (!TextUtils.isEmpty(sku)) {
                // Verification is tested in each branch, and the subscription set is checked
                // first, so a sku present in both sets is reported as a subscription. An
                // unverified purchase, or a sku in neither set, produces no callback.
                if (connection.isVerified(purchase) && subsSkus.contains(sku)) {
                    tag = XorCodec.decode(new byte[] {}, "");
                    Analytics.trackIntEvent(XorCodec.decode(new byte[] {}, ""), 1, true);
                    String receiptData = "";
                    try {
                        // The receipt is the purchase's original JSON with the app's package name
                        // added under one key; if parsing fails the callback still runs with an
                        // empty receipt.
                        JSONObject jobj = new JSONObject(purchase.getOriginalJson());
                        jobj.put(XorCodec.decode(new byte[] {}, ""), ActivityHolder.activity.getPackageName());
                        receiptData = jobj.toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ActivityHolder.callback.onSubscriptionPurchased(receiptData);
                } else if (connection.isVerified(purchase) && inAppSkus.contains(sku)) {
                    tag = XorCodec.decode(new byte[] {}, "");
                    Analytics.trackIntEvent(XorCodec.decode(new byte[] {}, ""), 1, true);
                    // In-app purchases hand over the original JSON and signature unchanged.
                    ActivityHolder.callback.onInAppPurchased(purchase.getOriginalJson(), purchase.getSignature());
                }
            } else {
                // A purchase whose first sku is empty is logged as an error and not reported.
                Log.e(logTag, XorCodec.decode(new byte[] {}, ""));
            }
        }
    }

    @Override
    public void onPurchaseError(String message, int resultCode) {
        String msg = XorCodec.decode(new byte[] {}, "") + message + XorCodec.decode(new byte[] {}, "") + resultCode;
    }

    @Override
    public void onPurchaseFinished(final BillingResult billingResult, final Purchase purchase, final String receipt) {
        // Finished purchases are forwarded with their result, purchase and receipt; this class
        // applies no verification to them.
        ActivityHolder.callback.onPurchaseUpdated(billingResult, purchase, receipt);
    }

    /**
     * INSTANCE is built when getInstance first touches this holder class, and class initialization
     * guarantees it is built only once.
     */
    private static final class InstanceHolder {
        static final BillingManager INSTANCE = new BillingManager();
    }
}
