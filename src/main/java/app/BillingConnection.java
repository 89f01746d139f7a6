package app;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The app's connection to Play Billing: connects the client, keeps the SKU details the store answered and passes
// purchases and errors on to its BillingCallbacks. Requests made while connecting wait for the connection.
class BillingConnection implements PurchasesUpdatedListener {

    interface BillingCallbacks {
        void onBillingError(int errorCode);

        void onConnected();

        // a purchase the store reports as made or owned
        void onPurchasesUpdated(Purchase purchase);

        void onPurchaseError(String message, int resultCode);

        // the end of a purchase flow, with the SKU type of the purchase
        void onPurchaseFinished(BillingResult billingResult, Purchase purchase, String skuType);
    }

    private final Activity activity;
    private final BillingCallbacks callbacks;
    private final BillingClient client;
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final List<Runnable> waiting = new ArrayList<>();
    // 0 connected, 1 connecting, -1 closed or failed
    private int state = 1;

    BillingConnection(Activity activity, BillingCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    state = -1;
                    waiting.clear();
                    BillingConnection.this.callbacks.onBillingError(billingResult.getResponseCode());
                    return;
                }
                state = 0;
                BillingConnection.this.callbacks.onConnected();
                List<Runnable> requests = new ArrayList<>(waiting);
                waiting.clear();
                for (Runnable request : requests) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                state = -1;
            }
        });
    }

    int getState() {
        return state;
    }

    boolean isConnected() {
        return client.isReady();
    }

    void disconnect() {
        state = -1;
        waiting.clear();
        client.endConnection();
    }

    private void whenConnected(Runnable request) {
        if (state == 0) {
            request.run();
        } else if (state > 0) {
            waiting.add(request);
        }
    }

    void querySkuDetails(String skuType, List<String> skus, final SkuDetailsResponseListener listener) {
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        whenConnected(new Runnable() {
            @Override
            public void run() {
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                skuDetails.put(details.getSku(), details);
                            }
                        }
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    // each owned purchase of the type goes to onPurchasesUpdated
    void queryPurchases(final String skuType) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                client.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchases) {
                                callbacks.onPurchasesUpdated(purchase);
                            }
                        }
                    }
                });
            }
        });
    }

    // starts the store's purchase flow for a SKU whose details the store answered
    boolean launchPurchase(String sku, String accountId, String profileId) {
        SkuDetails details = skuDetails.get(sku);
        if (state != 0 || details == null) {
            return false;
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder().setSkuDetails(details);
        if (!TextUtils.isEmpty(accountId)) {
            params.setObfuscatedAccountId(accountId);
        }
        if (!TextUtils.isEmpty(profileId)) {
            params.setObfuscatedProfileId(profileId);
        }
        BillingResult result = client.launchBillingFlow(activity, params.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callbacks.onPurchaseError(result.getDebugMessage(), result.getResponseCode());
            return false;
        }
        return true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            callbacks.onPurchaseError(billingResult.getDebugMessage(), billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            callbacks.onPurchasesUpdated(purchase);
            SkuDetails details = purchase.getSkus().isEmpty() ? null : skuDetails.get(purchase.getSkus().get(0));
            callbacks.onPurchaseFinished(billingResult, purchase, details != null ? details.getType() : "");
        }
    }

    // the purchase carries the store's signed purchase data
    boolean isVerified(Purchase purchase) {
        return !TextUtils.isEmpty(purchase.getOriginalJson()) && !TextUtils.isEmpty(purchase.getSignature());
    }

    // whether the SKU is a subscription
    boolean supportsFeature(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details != null && BillingClient.SkuType.SUBS.equals(details.getType());
    }

    boolean isSkuSupported(String sku) {
        return skuDetails.containsKey(sku);
    }

    String getSkuTitle(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details != null ? details.getTitle() : "";
    }

    // the SKU's price currency, as the callers read it
    String getPurchaseToken(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details != null ? details.getPriceCurrencyCode() : "";
    }

    // the SKU's price in micros
    long getLongProperty(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details != null ? details.getPriceAmountMicros() : 0;
    }

    // the SKU's formatted price
    String getStringProperty(String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details != null ? details.getPrice() : "";
    }
}
