/*
 * Stand-in for the Play Billing Library's BillingFlowParams, which these machines lack: the
 * product a purchase flow is for. The BillingClient stand-in's flow always ends cancelled, so it
 * reads nothing from them.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
