/*
 * Converts coordinates into an address, and an address into coordinates, through the Google Maps
 * web service. Both directions return an AddressLocationViewModel built from the response body's
 * getFirstLocation and getFirstFormattedAddress values.
 */
package com.galnovia.worklog.managers;

import android.content.Context;

import com.galnovia.worklog.R;
import com.galnovia.worklog.viewModel.AddressLocationViewModel;
import com.galnovia.worklog.webservices.GoogleMapsClient;
import com.galnovia.worklog.webservices.dto.ReverseGeoCodingDTO;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class GoogleMapsAPIManager {
    private GoogleMapsClient mGoogleMapsClient;
    private Context mContext;

    @Inject
    public GoogleMapsAPIManager(Context context, GoogleMapsClient client) {
        mGoogleMapsClient = client;
        mContext = context;
    }

    /**
     * execute() runs synchronously and blocks the calling thread, so this must be called off
     * Android's main thread, where network access is refused. The coordinates are sent as
     * "lat,lon": 52.5 and 13.4 become 52.5,13.4. The API key is read from string resources on
     * every call.
     */
    public AddressLocationViewModel getAddressFromLocation(double lat, double lon) throws Exception {
        Call<ReverseGeoCodingDTO> call = mGoogleMapsClient.getService().getAddressFromLocation((lat + "," + lon), mContext.getResources().getString(R.string.google_maps_api_key));

        Response<ReverseGeoCodingDTO> response = call.execute();
        // Only HTTP 200 counts as success; any other status, including other 2xx codes, throws. An
        // I/O failure in execute propagates as an IOException.
        if (response.code() == 200) {
            ReverseGeoCodingDTO body = response.body();
            return new AddressLocationViewModel(body.getFirstLocation(), body.getFirstFormattedAddress());
        } else
            throw new Exception("SOmething went wrong");
    }

    /**
     * Same flow as getAddressFromLocation, with the same 200-only rule, but it sends free-text
     * address input instead of coordinates.
     */
    public AddressLocationViewModel getLocationFromAddress(String address) throws Exception {
        Call<ReverseGeoCodingDTO> call = mGoogleMapsClient.getService().getLocationForAddress(address, mContext.getResources().getString(R.string.google_maps_api_key));

        Response<ReverseGeoCodingDTO> response = call.execute();
        if (response.code() == 200) {
            ReverseGeoCodingDTO body = response.body();
            return new AddressLocationViewModel(body.getFirstLocation(), body.getFirstFormattedAddress());
        } else
            throw new Exception("SOmething went wrong");
    }
}
