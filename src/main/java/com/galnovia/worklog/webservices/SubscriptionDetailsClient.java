/*
 * Builds a Retrofit client for a subscription-details endpoint, using the injected rest client's
 * OkHttp client and Gson for both the JSON request body and the reply. getService creates the
 * service proxy on its first call and reuses it afterwards. The single call posts a
 * SubscriptionDetailsRequestDTO to getSubscriptionDetails and expects a
 * SubscriptionDetailsResponseDTO back.
 */
package com.galnovia.worklog.webservices;

import com.galnovia.worklog.webservices.dto.SubscriptionDetailsRequestDTO;
import com.galnovia.worklog.webservices.dto.SubscriptionDetailsResponseDTO;
import com.galnovia.worklog.webservices.restClient.SubscriptionDetailsRestClient;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SubscriptionDetailsClient {

    /**
     * Must end in a slash, or Retrofit's builder throws IllegalArgumentException.
     * getSubscriptionDetails is then appended after api1/.
     */
    private static final String ENDPOINT = "https://subscriptions-api.example/api1/";

    private final Retrofit mRetrofitClient;
    private SubscriptionDetailsService mSubscriptionDetailsService;

    @Inject
    public SubscriptionDetailsClient(SubscriptionDetailsRestClient restClient) {
        mRetrofitClient = new Retrofit.Builder()
                .baseUrl(ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(restClient.getOkHttpClient())
                .build();
    }

    public SubscriptionDetailsService getService() {
        if (mSubscriptionDetailsService == null) {
            mSubscriptionDetailsService = mRetrofitClient.create(SubscriptionDetailsService.class);
        }
        return mSubscriptionDetailsService;
    }

    public interface SubscriptionDetailsService {
        /**
         * Gson serializes the body from the request DTO's private fields, productId and
         * purchaseToken.
         */
        @POST("getSubscriptionDetails")
        Call<SubscriptionDetailsResponseDTO> getSubscriptionDetails(
                @Body SubscriptionDetailsRequestDTO requestDTO
        );

    }

}
