// Stand-in for Play Billing (com.android.billingclient.api.BillingClient): connects on the main looper, answers SKU
// queries with the SKUs and type it is asked for (no prices, unless a test's own call sets a SKU's details) and
// answers unpaid: a purchase flow ends cancelled and nothing is owned, unless a test's own call sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BillingClient {
    private static String testSkuType;
    private static Purchase testPurchase;
    private static final Map<String, SkuDetails> testSkuDetails = new HashMap<>();
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Test hook: a purchase of the given SKU type that the store reports as bought and owned; null clears it. */
    public static synchronized void setTestPurchase(String skuType, Purchase purchase) {
        testSkuType = skuType;
        testPurchase = purchase;
    }

    /** Test hook: the details (price, currency, title) the store answers for their SKU; none clears them. */
    public static synchronized void setTestSkuDetails(SkuDetails... details) {
        testSkuDetails.clear();
        for (SkuDetails skuDetails : details) {
            testSkuDetails.put(skuDetails.getSku(), skuDetails);
        }
    }

    private static synchronized SkuDetails findTestSkuDetails(String sku) {
        return testSkuDetails.get(sku);
    }

    private static synchronized Purchase findTestPurchase(String skuType, String sku) {
        boolean matches = testPurchase != null && (skuType == null || skuType.equals(testSkuType))
                && (sku == null || testPurchase.getSkus().contains(sku));
        return matches ? testPurchase : null;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        handler.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    if (findTestSkuDetails(sku) != null) {
                        details.add(findTestSkuDetails(sku));
                        continue;
                    }
                    JSONObject json = new JSONObject().put("productId", sku).put("type", params.getSkuType());
                    details.add(new SkuDetails(json.toString()));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        Purchase purchase = findTestPurchase(null, params.getSkuDetails().getSku());
        handler.post(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        handler.post(() -> {
            if (!ready) {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED),
                        Collections.emptyList());
                return;
            }
            Purchase purchase = findTestPurchase(skuType, null);
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
                    purchase != null ? Collections.singletonList(purchase) : Collections.emptyList());
        });
    }
}
