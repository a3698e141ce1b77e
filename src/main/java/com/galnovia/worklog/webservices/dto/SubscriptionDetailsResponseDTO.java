package com.galnovia.worklog.webservices.dto;

/**
 * Gson fills these fields from JSON. Absent ints stay 0, absent booleans stay false, and absent
 * strings stay null.
 */
public class SubscriptionDetailsResponseDTO {

    private String kind;

    /**
     * Start time.
     * Time at which the subscription was granted, in milliseconds since the Epoch.
     */
    private String startTimeMillis;

    /**
     * Expiry time.
     * Time at which the subscription will expire, in milliseconds since the Epoch.
     */
    private String expiryTimeMillis;

    /**
     * Auto renewing.
     * Whether the subscription will automatically be renewed when it reaches its current expiry time.
     */
    private boolean autoRenewing;

    /**
     * Price currency code
     */
    private String priceCurrencyCode;

    /**
     * Price amount micros
     * Price of the subscription,
     * not including tax.
     * Price is expressed in micro-units,
     * where 1 000 000 micro-units represents one unit of the currency.
     */
    private String priceAmountMicros;

    /**
     * Country code of the user's store at the time the subscription was purchased.
     */
    private String countryCode;

    /**
     * Developer payload String.
     * A developer-specified String that contains supplemental information about an order.
     */
    private String developerPayload;

    /**
     * Payment state.
     * The payment state of the subscription.
     */
    private int paymentState;

    /**
     * User cancellation time.
     * Time at which the subscription was canceled by the user,
     * in milliseconds since the epoch.
     */
    private String userCancellationTimeMillis;

    /**
     * Cancel reason.
     * The reason why a subscription was canceled or is not auto-renewing.
     */
    private int cancelReason;

    /**
     * Order id.
     * The orderId of the latest recurring order associated with the purchase of the subscription.
     */
    private String orderId;

    /**
     * Purchase type.
     * The type of purchase of the subscription.
     */
    private int purchaseType;

    public String getKind() {
        return kind;
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * Like startTimeMillis, this is a decimal string and needs Long.parseLong before date
     * arithmetic.
     */
    public String getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public boolean getAutoRenewing() {
        return autoRenewing;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * A decimal string of micros, for example "990000" means 0.99 of the currency unit.
     */
    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public int getCancelReason() {
        return cancelReason;
    }

    /**
     * Null unless the user cancelled.
     */
    public String getUserCancellationTimeMillis() {
        return userCancellationTimeMillis;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }
}
