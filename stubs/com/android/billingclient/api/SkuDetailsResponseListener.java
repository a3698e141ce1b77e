/*
 * Stand-in for the Play Billing Library's SkuDetailsResponseListener, which these machines lack:
 * receives the products for sale.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
