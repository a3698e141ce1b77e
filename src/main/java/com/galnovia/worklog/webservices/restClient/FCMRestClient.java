package com.galnovia.worklog.webservices.restClient;

import android.content.Context;

import javax.inject.Inject;

/**
 * REST client for push messages, built by FCMRestClient_Factory. The app sends nothing through
 * it yet, so it holds nothing.
 */
public class FCMRestClient {

    @Inject
    public FCMRestClient(Context context) {
    }
}
