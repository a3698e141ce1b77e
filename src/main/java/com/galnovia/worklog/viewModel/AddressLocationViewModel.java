/*
 * Immutable pair of a map coordinate and its formatted address, as returned by
 * GoogleMapsAPIManager; either value may be null.
 */
package com.galnovia.worklog.viewModel;

import com.google.android.gms.maps.model.LatLng;

public class AddressLocationViewModel {

    private LatLng mLatLng;
    private String mFormattedAddress;

    public AddressLocationViewModel(LatLng latLng, String formattedAddress){
        this.mLatLng = latLng;
        this.mFormattedAddress = formattedAddress;

    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public String getFormattedAddress() {
        return mFormattedAddress;
    }
}
