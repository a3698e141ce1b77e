package com.galnovia.worklog.webservices.restClient;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client that SubscriptionDetailsClient sends its requests through.
 */
public class SubscriptionDetailsRestClient {

    private final OkHttpClient mOkHttpClient;

    @Inject
    public SubscriptionDetailsRestClient() {
        mOkHttpClient = new OkHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
