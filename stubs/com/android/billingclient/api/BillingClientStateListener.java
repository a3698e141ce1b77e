/*
 * Stand-in for the Play Billing Library's BillingClientStateListener, which these machines lack:
 * told when the BillingClient stand-in has connected or lost its connection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
