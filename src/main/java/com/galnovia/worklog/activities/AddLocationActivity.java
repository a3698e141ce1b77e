/*
 * Lets the user pick a circular geofence by panning and zooming a map: at camera idle the visible
 * width is shown as the radius, and confirming snapshots the map and returns a GeofenceLocation as
 * the activity result. Location updates come from the view model through the listener built in
 * onResume, which moves a current-position marker and, while follow mode is on, animates the
 * camera to the user. Follow mode is a shared flag that user camera moves clear and the location
 * button restores. Typed or spoken address text is geocoded and the camera moved there.
 */
package com.galnovia.worklog.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.customViews.FocusView;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.utils.MapVisibleRegionUtils;
import com.galnovia.worklog.viewModel.AddLocationActivityViewModel;
import com.galnovia.worklog.viewModel.AddressLocationViewModel;
import com.galnovia.worklog.viewModel.UserCurrentLocationMarkerViewModel;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public class AddLocationActivity extends AppCompatActivity  {
    public static final String EXTRA_GEOFENCE_LOCATION = "extraGeofenceLocation";
    //region components
    Toolbar mToolbar;
    View mBtnChangeMapType;
    LinearLayout mMapContainer;
    ProgressBar mUseLocationProgressbar;
    TextView mTxtButtonUseLocation;
    FocusView mFocusView;
    EditText mEdtSearchLocation;
    FloatingActionButton mBtnUserCurrentLocation;
    View mContainerSearchLocation;
    @Inject
    AddLocationActivityViewModel mViewModel;
    //endregion

    private static final int REQ_CODE_SPEECH_INPUT = 1;
    private SupportMapFragment mSupportMapFragment;
    private GoogleMap mGoogleMap;
    private OnMapReadyCallback mOnMapReadyCallback;
    private DisplayMetrics mMetrics;
    private UserCurrentLocationMarkerViewModel mUserCurrentLocationMarkerViewModel;
    private AddLocationActivityViewModel.OnLocationResultListener mOnLocationResultListener;
    /**
     * Follow mode starts on for a new location and is turned off in onCreate when an existing
     * geofence is being edited, so the camera stays on that geofence.
     */
    private boolean mShouldFollowUserLocation = true;
    /**
     * True only while a follow animation runs, so the camera-move listener can tell those moves
     * apart from the user's own gestures.
     */
    private boolean mAnimatingToUserLocation;
    private GoogleMap.OnCameraIdleListener mOnCameraIdleListener;
    private GoogleMap.OnCameraMoveListener mOnCameraMoveListener;

    //region activity life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of mViewModel, including the geofence extra just
        // below.
        WorkLogApplication.getInstance().getComponent().inject(this);
        if(getIntent().hasExtra(EXTRA_GEOFENCE_LOCATION)){
            mViewModel.setGeofenceLocation((GeofenceLocation) getIntent().getSerializableExtra(EXTRA_GEOFENCE_LOCATION));
            mShouldFollowUserLocation = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracking stops while the activity is hidden; onResume registers the listener again and
        // asks for a fresh location.
        mViewModel.stopLocationTracking();
    }


    //endregion
    //region listeners
    public void onBtnAddGeofenceDone() {
        //convert radius to meters and check if radius is >= 100 meters
        float diameterInMeters = MapVisibleRegionUtils.getVisibleWidthRegionDistance(mGoogleMap);

        // The visible width is taken as the diameter, so half of it is the radius. A 180 m wide
        // view gives 90 m, which shows the toast and returns without building anything.
        if (diameterInMeters/2 < 100) {
            Toast.makeText(this, "Radius needs to be at least 100 meters for best accuracy", Toast.LENGTH_SHORT).show();
            return;
        }

        onStartBuildingGeofenceLocation();

        // The center is read before the asynchronous snapshot, so the geofence uses the camera
        // position at the moment of the click.
        final LatLng center = mGoogleMap.getCameraPosition().target;
        mGoogleMap.snapshot(bitmap -> generateGeofenceLocation(bitmap, center, diameterInMeters));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The diameter passed in is the full visible width and is halved here, so 400 m becomes a 200 m
     * geofence.
     */
    public void generateGeofenceLocation(Bitmap screenBitmap, LatLng center, float diameter){
        try {
            GeofenceLocation location = mViewModel.generateGeofenceLocation(center,
                    diameter / 2,
                    screenBitmap
            );
            mViewModel.getAddressForGeofenceLocation(location);
            animateCameraToGeofenceLocation(new LatLng(location.getLatitude(),
                    location.getLongitude()),
                    location.getRadius()
            );

            // The activity finishes only on success; on IOException it stays open and says so.
            finishActivityAndSetResult();
        }catch (IOException ex){
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "Failed to set location.", Toast.LENGTH_LONG).show());
        }
        // Runs on both the success and the IOException path, so the button always returns from its
        // waiting state.
        onEndBuildingGeofenceLocation();
    }

    private void finishActivityAndSetResult() {
        Intent data = new Intent();
        // The result carries whatever geofence the view model holds at this point, not the local
        // value built in generateGeofenceLocation.
        data.putExtra(EXTRA_GEOFENCE_LOCATION, mViewModel.getGeofenceLocation());
        setResult(RESULT_OK, data);
        finish();
    }

    public void onStartBuildingGeofenceLocation(){
        mUseLocationProgressbar.setVisibility(View.VISIBLE);
        mTxtButtonUseLocation.setText(getResources().getString(R.string.please_wait));
    }

    public void onEndBuildingGeofenceLocation(){
        mUseLocationProgressbar.setVisibility(View.GONE);
        mTxtButtonUseLocation.setText(getResources().getString(R.string.set_location));

    }

    public void onChangeMapType(View view) {
        showChangeMapDialog(view);
    }

    public void onBtnSpeechToTextClick(){
        promptSpeechInput();
    }

    public void onBtnUserCurrentLocationClick(){
        // Follow mode is set again before the request, so the next location result animates the
        // camera back to the user.
        mShouldFollowUserLocation = true;
        mViewModel.getUserCurrentLocation();
    }
    //endregion
    //region methods
    @Override
    public void onResume() {
        super.onResume();
        // The listeners are rebuilt on each resume; the map takes the camera listeners when it
        // becomes ready in setupViews.
        WorkLogApplication.setupStatusBar(this);

        // Any camera movement but the follow animation itself clears the follow flag, and only
        // onBtnUserCurrentLocationClick sets it back to true.
        mOnCameraMoveListener = () -> {
            if (!mAnimatingToUserLocation)
                mShouldFollowUserLocation = false;
        };

        mOnCameraIdleListener = () -> {
            // Each time the camera settles, the focus view shows the radius for the current zoom
            // and the location button tint shows whether follow mode is still on.
            String visibleWidthRegion = MapVisibleRegionUtils.getVisibleWidthRadiusRegionDistanceAsString(mGoogleMap);
            mFocusView.setRadius(visibleWidthRegion);
            setButtonCurrentUserLocationTint(mShouldFollowUserLocation);
        };

        // Both callbacks handle a location the same way: the camera follows only in follow mode,
        // while the position marker always updates.
        mOnLocationResultListener = new AddLocationActivityViewModel.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                if (mShouldFollowUserLocation) {
                    setButtonCurrentUserLocationTint(mShouldFollowUserLocation);
                    animateCameraToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                }

                updateCurrentPositionMarker(location);
            }

            @Override
            public void onLastKnownLocationResult(Location location) {
                if (mShouldFollowUserLocation) {
                    setButtonCurrentUserLocationTint(mShouldFollowUserLocation);
                    animateCameraToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                }

                updateCurrentPositionMarker(location);
            }
        };

        // The listener is registered before the location request so that the first result already
        // has a receiver.
        mViewModel.setOnLocationResultListener(mOnLocationResultListener);
        mViewModel.getUserCurrentLocation();
    }

    public void setupViews() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.choose_location);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        mMetrics = new DisplayMetrics();
        // Fills mMetrics with the default display's size and density.
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        // Runs once the map is loaded; the camera listeners passed here are the ones onResume has
        // built by then. The saved map type is reapplied, and when a geofence is being edited the
        // camera frames it.
        mOnMapReadyCallback = googleMap -> {
            mGoogleMap = googleMap;
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.setOnCameraIdleListener(mOnCameraIdleListener);
            mGoogleMap.setOnCameraMoveListener(mOnCameraMoveListener);
            mGoogleMap.setMapType(mViewModel.getMapType());

            if (mViewModel.getGeofenceLocation() != null) {
                animateCameraToGeofenceLocation(new LatLng(mViewModel.getGeofenceLocation().getLatitude(),
                        mViewModel.getGeofenceLocation().getLongitude()),
                        mViewModel.getGeofenceLocation().getRadius());
            }
        };

        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(mOnMapReadyCallback);

        mEdtSearchLocation.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            // Only the search action is consumed; other editor actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEdtSearchLocation.getWindowToken(), 0);
                }

                // The keyboard is hidden first so the map is not covered when the camera moves to
                // the address.
                getLocationFromAddress(String.valueOf(mEdtSearchLocation.getText()));

                handled = true;
            }
            return handled;


        });
    }

    /**
     * The first call adds the marker and two circles and starts the animation; later calls only
     * move them. Calls before the map is ready are ignored.
     */
    public void updateCurrentPositionMarker(Location location) {
        if(mGoogleMap == null){
            return;
        }
        if(mUserCurrentLocationMarkerViewModel == null){
            mUserCurrentLocationMarkerViewModel = new UserCurrentLocationMarkerViewModel(location);
            mUserCurrentLocationMarkerViewModel.setUserCurrentLocationMarker(mGoogleMap.addMarker(mUserCurrentLocationMarkerViewModel.getUserLocationMarkerOptions()));
            mUserCurrentLocationMarkerViewModel.setUserCurrentLocationAccuracyCircle(mGoogleMap.addCircle(mUserCurrentLocationMarkerViewModel.getUserLocationAccuracyCircleOptions()));
            mUserCurrentLocationMarkerViewModel.setUserCurrentLocationAccuracyCircleAnimation(mGoogleMap.addCircle(mUserCurrentLocationMarkerViewModel.getUserLocationAccuracyAnimationCircleOptions()));
            mUserCurrentLocationMarkerViewModel.startAnimation();
        } else{
            mUserCurrentLocationMarkerViewModel.onUpdate(location);
        }
    }

    public void animateCameraToLocation(LatLng latLng){
        if(mGoogleMap != null){
            // The flag is cleared in both onFinish and onCancel, so an interrupted animation does
            // not leave the camera-move listener ignoring user gestures. The camera zooms to 17.5
            // over 250 ms.
            mAnimatingToUserLocation = true;
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f), 250, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mAnimatingToUserLocation = false;
                }

                @Override
                public void onCancel() {
                    mAnimatingToUserLocation = false;
                }
            });
        }
    }

    private void setButtonCurrentUserLocationTint(boolean follow) {
        // The active tint means follow mode is on and the disabled tint means the user has moved
        // the map away.
        if (follow) {
            mBtnUserCurrentLocation.setColorFilter(getResources().getColor(R.color.color_icon_current_location_active));
        } else {
            mBtnUserCurrentLocation.setColorFilter(getResources().getColor(R.color.color_icon_current_location_disabled));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // The recognizer returns its matches as a list, and only the first is used as the
                // address to look up.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    getLocationFromAddress(result.get(0));
                }
                break;
            }
        }
    }

    public void getLocationFromAddress(String address) {
        try {
            AddressLocationViewModel addressLocationViewModel = mViewModel.getLocationFromAddress(address);
            // When the geocoder finds no coordinates nothing happens, and any exception from the
            // lookup is only printed. A radius of 0.0 makes both corners in
            // animateCameraToGeofenceLocation equal to the found point, so the camera centers on
            // it.
            if (addressLocationViewModel.getLatLng() != null) {
                animateCameraToGeofenceLocation(addressLocationViewModel.getLatLng(), 0.0);
                // The search field then shows the formatted address in place of the raw input.
                runOnUiThread(() -> mEdtSearchLocation.setText(addressLocationViewModel.getFormattedAddress()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChangeMapDialog(View view) {
        AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.layout_change_map_type);
        ImageView imgMapDefault = dialog.findViewById(R.id.img_map_default);
        ImageView imgMapSatellite = dialog.findViewById(R.id.img_map_satellite);
        ImageView imgMapTerrain = dialog.findViewById(R.id.img_map_terrain);
        View mapDefaultSelected = dialog.findViewById(R.id.map_default_selected);
        View mapSatelliteSelected = dialog.findViewById(R.id.map_satellite_selected);
        View mapTerrainSelected = dialog.findViewById(R.id.map_terrain_selected);

        // Each choice sets the map and stores the type in the view model, which the map-ready
        // callback reads to restore it, then moves the check mark and closes the dialog.
        imgMapDefault.setOnClickListener(v -> {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mViewModel.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mapDefaultSelected.setVisibility(View.VISIBLE);
            mapSatelliteSelected.setVisibility(View.GONE);
            mapTerrainSelected.setVisibility(View.GONE);
            dialog.dismiss();
        });

        imgMapSatellite.setOnClickListener(v -> {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mViewModel.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            mapDefaultSelected.setVisibility(View.GONE);
            mapSatelliteSelected.setVisibility(View.VISIBLE);
            mapTerrainSelected.setVisibility(View.GONE);
            dialog.dismiss();
        });

        imgMapTerrain.setOnClickListener(v -> {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            mViewModel.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            mapDefaultSelected.setVisibility(View.GONE);
            mapSatelliteSelected.setVisibility(View.GONE);
            mapTerrainSelected.setVisibility(View.VISIBLE);
            dialog.dismiss();
        });

        // Every indicator is hidden first and then the current type's is shown, so one is marked
        // at most; any other map type, such as hybrid, leaves none marked.
        mapDefaultSelected.setVisibility(View.GONE);
        mapSatelliteSelected.setVisibility(View.GONE);
        mapTerrainSelected.setVisibility(View.GONE);

        switch (mGoogleMap.getMapType()){
            case GoogleMap.MAP_TYPE_NORMAL: mapDefaultSelected.setVisibility(View.VISIBLE);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE: mapSatelliteSelected.setVisibility(View.VISIBLE);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN: mapTerrainSelected.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }

    public void animateCameraToGeofenceLocation(LatLng latLng, double geofenceLocationRadius) {

        // Offsetting by radius times the square root of 2 at bearings 45 and 225 gives the
        // north-east and south-west corners of a square with sides twice the radius, so the whole
        // circle fits. A 200 m radius puts each corner about 282.8 m away, and the bounds span
        // about 400 m each way.
        LatLng markerTopRight = SphericalUtil.computeOffset(latLng, geofenceLocationRadius * Math.sqrt(2), 45);
        LatLng markerBottomLeft = SphericalUtil.computeOffset(latLng, geofenceLocationRadius * Math.sqrt(2), 225);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(markerTopRight);
        builder.include(markerBottomLeft);

        // With zero padding the bounds fill the map view edge to edge.
        CameraUpdate newCameraViewPosition = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        mGoogleMap.animateCamera(newCameraViewPosition);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses free-form language in the device's default locale; if no activity can
        // handle the intent, a toast says speech is not supported.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    //endregion
}
