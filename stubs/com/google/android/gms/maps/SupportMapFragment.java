/*
 * Stand-in for Google Play services' SupportMapFragment (com.google.android.gms.maps): a fragment
 * that shows a solid-colour placeholder and hands out one GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mGoogleMap = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(mGoogleMap.getPlaceholderColor());
        return view;
    }

    /**
     * The callback runs on the main thread after this call returns.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mGoogleMap));
    }
}
