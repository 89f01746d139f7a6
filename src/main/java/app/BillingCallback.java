package app;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** What the billing layer (BillingManager) tells the app: errors, SKU details ready, verified purchases. */
public interface BillingCallback {
    void onFailure(int errorCode);

    /** The SKU details of the queried types have arrived. */
    void onSkuDetailsReady();

    /** A verified subscription purchase: its purchase JSON with the app's package added. */
    void onSubscriptionPurchased(String receiptJson);

    /** A verified in-app purchase: its purchase JSON and signature. */
    void onInAppPurchased(String purchaseJson, String signature);

    /** The end of a purchase flow: the store's result, the purchase and the SKU type bought. */
    void onPurchaseUpdated(BillingResult result, Purchase purchase, String skuType);
}
