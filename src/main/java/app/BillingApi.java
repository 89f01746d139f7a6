/*
 * Exposes billing as static calls that forward to the single BillingManager instance, plus two
 * analytics reports. initialize must run first: it stores the activity and callback in
 * ActivityHolder and creates the BillingManager connection that most other calls use.
 * launchPurchase later reads that activity, and BillingManager's sku and purchase events read that
 * callback. logPurchaseEvent packs purchase details into nested JSON and sends it through
 * Analytics.sendJsonEvent.
 */
package app;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.analytics2.Analytics;

import org.json.JSONObject;

import ad.text.XorCodec;
import app.util.AppInfo;
import app.util.DebugConfig;

public class BillingApi {

    private static String logTag = "";

    static {
        logTag = XorCodec.decode(new byte[] { }, "");
    }

    public static void refreshPurchases() {
        BillingManager.getInstance().refreshPurchases();
    }

    public static long getLongProperty(String key) {
        return BillingManager.getInstance().getLongProperty(key);
    }

    /**
     * Only stores the id in ActivityHolder.label; nothing here passes it to the billing
     * connection.
     */
    public static void setAppUserId(String id) {
        ActivityHolder.label = id;
    }

    public static String getStringValue(String key) {
        return BillingManager.getInstance().getStringProperty(key);
    }

    public static String getPurchaseToken(String sku) {
        return BillingManager.getInstance().getPurchaseToken(sku);
    }

    /**
     * The result comes straight from BillingManager.hasFeature, which returns false while no
     * connection exists.
     */
    public static boolean hasFeature(String sku) {
        boolean flag = BillingManager.getInstance().hasFeature(sku);
        String tag = sku + XorCodec.decode(new byte[] {}, "") + flag;
        return flag;
    }

    public static void purchaseSku(String sku) {
        // Passes empty package and product ids, so the connection receives only the sku.
        launchPurchase(sku, "", "");
    }

    /**
     * Returns the connection's getSkuTitle value for the sku; no price is computed here.
     */
    public static String getLocalPrice(String sku) {
        return BillingManager.getInstance().getSkuTitle(sku);
    }

    public static void connect(Activity activity) {
        // Forwards to BillingManager.onResume; the connection itself is created by initialize, not
        // here.
        BillingManager.getInstance().onResume(activity);
    }

    public static void disconnect(Activity activity) {
        // After this BillingManager holds no connection until initialize runs again, so isReady
        // and hasFeature return false.
        BillingManager.getInstance().disconnect(activity);
    }

    public static boolean isReady() {
        return BillingManager.getInstance().isReady();
    }

    public static void initialize(Activity activity, BillingCallback onServiceCallback) {
        // Debug logging follows whether the host app is built debuggable.
        DebugConfig.setDebugEnabled(AppInfo.isDebuggable(activity));
        // BillingManager reports sku and purchase results through ActivityHolder.callback, so the
        // callback and activity are stored before the connection is created.
        ActivityHolder.callback = onServiceCallback;
        ActivityHolder.activity = activity;
        BillingManager.getInstance().connect(activity);
        // Double-brace initialization builds an anonymous ArrayMap subclass holding two entries
        // for the analytics report.
        ArrayMap<String, Object> extra = new ArrayMap<String, Object>() {{
            put(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
            put(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
        }};
        Analytics.sendMap(XorCodec.decode(new byte[] {}, ""), extra);
    }

    public static void querySkus(String[] inAppSkuList, String[] subsSkuList) {
        BillingManager.getInstance().querySkus(inAppSkuList, subsSkuList);
    }

    public static void launchPurchase(String sku, String packageId, String productId) {
        // Requires initialize to have run, since it calls runOnUiThread on
        // ActivityHolder.activity; the boolean returned by BillingManager.launchPurchase is
        // discarded.
        ActivityHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager.getInstance().launchPurchase(sku, packageId, productId);
            }
        });
    }

    public static void logPurchaseEvent(String productId, String priceCurrency, String subscriptionPeriod, String transactionId, long introductoryPriceCyclesAndroid, String price, double productPrice, String productTitle) {
        try {
            JSONObject parent = new JSONObject();
            JSONObject object = new JSONObject();
            // productId is put unconditionally; org.json drops a key whose value is null, so a
            // null id leaves that field out.
            object.put(XorCodec.decode(new byte[] {}, ""), productId);
            if (!TextUtils.isEmpty(priceCurrency)) {
                object.put(XorCodec.decode(new byte[] {}, ""), priceCurrency);
            }
            if (!TextUtils.isEmpty(subscriptionPeriod)) {
                object.put(XorCodec.decode(new byte[] {}, ""), subscriptionPeriod);
            }
            if (!TextUtils.isEmpty(transactionId)) {
                object.put(XorCodec.decode(new byte[] {}, ""), transactionId);
            }
            // Zero or negative cycle counts are treated as absent.
            if (introductoryPriceCyclesAndroid > 0) {
                object.put(XorCodec.decode(new byte[] {}, ""), introductoryPriceCyclesAndroid);
            }
            if (!TextUtils.isEmpty(price)) {
                object.put(XorCodec.decode(new byte[] {}, ""), price);
            }
            // The SDK version from BillingConfig is always included.
            object.put(XorCodec.decode(new byte[] {}, ""), BillingConfig.sdkVersion);
            // Only positive prices are added; a positive infinite value passes this test but
            // JSONObject rejects it, and the exception is caught below, so no event is sent.
            if (productPrice > 0) {
                object.put(XorCodec.decode(new byte[] {}, ""), productPrice);
            }
            if (!TextUtils.isEmpty(productTitle)) {
                object.put(XorCodec.decode(new byte[] {}, ""), productTitle);
            }
            // The details object is nested under one key of the outer object, next to a fixed key
            // and value pair.
            parent.put(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));
            parent.put(XorCodec.decode(new byte[] {}, ""), object);
            Analytics.sendJsonEvent(XorCodec.decode(new byte[] {}, ""), parent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
