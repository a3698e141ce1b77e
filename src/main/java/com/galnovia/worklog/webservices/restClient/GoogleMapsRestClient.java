package com.galnovia.worklog.webservices.restClient;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Makes the OkHttp client for GoogleMapsClient. When the system property worklog.maps.url is set
 * (e.g. "http://127.0.0.1:40123/"), requests for the maps host go to that scheme, host and port
 * instead, so runs and tests use a local geocoding server.
 */
public class GoogleMapsRestClient {
    public static final String PROPERTY_MAPS_URL = "worklog.maps.url";
    private static final String MAPS_HOST = "maps.googleapis.com";

    private final OkHttpClient mOkHttpClient;

    public GoogleMapsRestClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The property is read on every request, so it may be set after the client is made.
     */
    private static Request redirect(Request request) {
        String mapsUrl = System.getProperty(PROPERTY_MAPS_URL);
        HttpUrl target = mapsUrl != null ? HttpUrl.parse(mapsUrl) : null;
        if (target == null || !request.url().host().equals(MAPS_HOST))
            return request;
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
