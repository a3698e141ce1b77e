/*
 * Stand-in for the Play Billing Library's SkuDetails, which these machines lack: a product for
 * sale, read from its JSON ("price"). The BillingClient stand-in offers none.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }
}
