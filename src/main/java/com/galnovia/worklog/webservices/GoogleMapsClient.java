/*
 * Builds a Retrofit client for the Google Maps web API, using the OkHttp client from the injected
 * rest client and Gson to turn JSON replies into ReverseGeoCodingDTO. getService creates the
 * service proxy on its first call and returns that same proxy afterwards. Both geocode calls hit
 * the same path and differ only in their query: one sends an address and the other a lat,lng
 * string, each with a key.
 */
package com.galnovia.worklog.webservices;

import com.galnovia.worklog.webservices.dto.ReverseGeoCodingDTO;
import com.galnovia.worklog.webservices.restClient.GoogleMapsRestClient;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class GoogleMapsClient {

    /**
     * The trailing slash is required because Retrofit throws IllegalArgumentException for a base
     * URL that does not end in one, and it resolves geocode/json against this base.
     */
    private static final String ENDPOINT_GOOGLE_MAPS_API = "https://maps.googleapis.com/maps/api/";

    private final Retrofit mRetrofitClient;
    private GoogleMapsService mGoogleMapsService;

    @Inject
    public GoogleMapsClient(GoogleMapsRestClient restClient) {
        mRetrofitClient = new Retrofit.Builder()
                .baseUrl(ENDPOINT_GOOGLE_MAPS_API)
                .addConverterFactory(GsonConverterFactory.create())
                .client(restClient.getOkHttpClient())
                .build();
    }

    public GoogleMapsService getService() {
        if (mGoogleMapsService == null) {
            mGoogleMapsService = mRetrofitClient.create(GoogleMapsService.class);
        }
        return mGoogleMapsService;
    }

    /**
     * Each method returns a Retrofit Call that sends nothing until execute or enqueue is called on
     * it.
     */
    public interface GoogleMapsService {

        //https://maps.googleapis.com/maps/api/geocode/json?address=Vigyapana+bhavan+nepal&key=YOUR_API_KEY
        @GET("geocode/json")
        Call<ReverseGeoCodingDTO> getLocationForAddress(
                @Query("address") String address,
                @Query("key") String key
        );

        //https://maps.googleapis.com/maps/api/geocode/json?latlng=LatLng&key=YOUR_API_KEY
        @GET("geocode/json")
        Call<ReverseGeoCodingDTO> getAddressFromLocation(
                @Query("latlng") String latLng,
                @Query("key") String key
        );

    }

}
