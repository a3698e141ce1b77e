/*
 * Request body posted by SubscriptionDetailsClient, holding a product id and a purchase token that
 * Gson serializes under those field names.
 */
package com.galnovia.worklog.webservices.dto;

public class SubscriptionDetailsRequestDTO {

    private String productId;

    private String purchaseToken;

    public SubscriptionDetailsRequestDTO(String productId,
                                         String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
