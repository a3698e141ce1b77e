/*
 * Stand-in for the Google Play Billing Library 1.x, which these machines lack: it needs the Play
 * Store app. This client connects at once and answers unpaid: it offers no products, its purchase
 * flow ends with USER_CANCELED, and it reports the purchases in PURCHASES, a list that starts
 * empty and that no app code fills (only a test may add to it).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** The purchases this client reports; empty unless a test adds one. */
    public static final List<Purchase> PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(purchases());
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases());
    }

    /**
     * No product is for sale here, whatever the params ask for.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<>());
    }

    /**
     * There is no store to pay in, so the flow ends at once as cancelled by the user.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    private static List<Purchase> purchases() {
        return new ArrayList<>(PURCHASES);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
