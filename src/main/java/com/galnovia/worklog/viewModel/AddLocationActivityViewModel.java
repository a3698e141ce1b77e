/*
 * Backs the screen where a geofence is picked on a map. GPS fixes from GpsManager pass through one
 * adapter callback to whichever OnLocationResultListener is registered when they arrive. Address
 * lookups go through GoogleMapsAPIManager, and the map type is read from and written to
 * SettingsRepository. generateGeofenceLocation fills the held mGeofenceLocation with coordinates,
 * radius and fixed geofence options, then stores a JPEG map snapshot in the app's files folder,
 * deleting the previous snapshot first.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GoogleMapsAPIManager;
import com.galnovia.worklog.managers.GpsManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public class AddLocationActivityViewModel {

    public static final String TAG = AddLocationActivityViewModel.class.getSimpleName();

    private GpsManager mGpsManager;

    private Context mContext;
    private SettingsRepository mSettingsRepository;
    private GoogleMapsAPIManager mGoogleMapsAPIManager;

    private GpsManager.OnLocationResultListener mOnGpsManagerLocationResultListener;
    /**
     * The location being built or edited, shared by generateGeofenceLocation, setGeofenceLocation
     * and getGeofenceLocation; it stays null until one of the first two runs.
     */
    private GeofenceLocation mGeofenceLocation;

    private OnLocationResultListener mOnLocationResultListener;

    @Inject
    public AddLocationActivityViewModel(
            GpsManager gpsManager,
            Context context,
            GeofenceLocationManager geofenceLocationManager,
            SettingsRepository settingsRepository,
            GoogleMapsAPIManager googleMapsAPIManager) {

        this.mGpsManager = gpsManager;
        this.mSettingsRepository = settingsRepository;
        this.mGoogleMapsAPIManager = googleMapsAPIManager;
        this.mContext = context;

        // The adapter must be registered with GpsManager here so that results from
        // getUserCurrentLocation have somewhere to go.
        initializeLocationListener();
    }

    public String getStorageFolder() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Writes the address into the given object in place. It stays unchanged when the lookup
     * returns null, gives no formatted address, or throws; any exception is only printed.
     */
    public void getAddressForGeofenceLocation(GeofenceLocation geofenceLocation) {

        try {

            AddressLocationViewModel addressLocationViewModel = mGoogleMapsAPIManager.getAddressFromLocation(geofenceLocation.getLatitude(), geofenceLocation.getLongitude());
            if (addressLocationViewModel != null) {
                if (addressLocationViewModel.getFormattedAddress() != null) {
                    geofenceLocation.setAddress(addressLocationViewModel.getFormattedAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getMapType() {
        return mSettingsRepository.getMapType();
    }

    public void setMapType(int mapType) {
        mSettingsRepository.setMapType(mapType);
    }

    public void setOnLocationResultListener(OnLocationResultListener onLocationResultListener){
        this.mOnLocationResultListener = onLocationResultListener;
    }

    private void initializeLocationListener(){
        // The null checks drop results that arrive before a listener is set or after it is
        // cleared, so GPS callbacks can start at any time.
        mOnGpsManagerLocationResultListener = new GpsManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                if (mOnLocationResultListener != null) {
                    mOnLocationResultListener.onLocationResult(location);
                }
                Log.e(TAG, "onLocationResult: " + location.toString());
            }

            @Override
            public void onLastKnownLocationResult(Location location) {
                if (mOnLocationResultListener != null) {
                    mOnLocationResultListener.onLastKnownLocationResult(location);
                }
            }
        };
        mGpsManager.setOnLocationResultListener(mOnGpsManagerLocationResultListener);
    }

    /**
     * Asks for the cached fix first for a quick answer, then starts continuous updates; these
     * arrive through the two callbacks until stopLocationTracking is called.
     */
    public void getUserCurrentLocation() {

        mGpsManager.getLastKnownLocation();
        mGpsManager.startLocationUpdates();
    }

    public void stopLocationTracking() {
        mGpsManager.stopLocationUpdates();
    }

    /**
     * The bitmap is recycled after writing, so the caller must not use it again. The path is
     * stored on the location only after the stream has been opened and the image written.
     */
    private void saveBitmapToLocalStorage(GeofenceLocation geofenceLocation, Bitmap bitmap, String filePath) throws IOException {

        FileOutputStream fos = new FileOutputStream(filePath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
        bitmap.recycle();
        geofenceLocation.setSnapshotImage(filePath);

    }

    public GeofenceLocation generateGeofenceLocation(LatLng latLng, float radius, Bitmap bitmap) throws IOException {

        // Portrait images are cropped to a centred square, for example 400x600 becomes 400x400
        // starting at y = (600 - 400) / 2 = 100. Square and landscape images are kept as they are.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
        }

        if (mGeofenceLocation == null) {
            mGeofenceLocation = new GeofenceLocation();
        }
        mGeofenceLocation.setLatitude(latLng.latitude);
        mGeofenceLocation.setLongitude(latLng.longitude);
        mGeofenceLocation.setRadius(radius);

        // Geofences built here never expire and fire on both entering and leaving.
        mGeofenceLocation.setExpirationDuration(Geofence.NEVER_EXPIRE);

        mGeofenceLocation.setTransitionType(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);

        //snapshot
        if (mGeofenceLocation.getSnapshotImage() != null && !mGeofenceLocation.getSnapshotImage().isEmpty()) {
            // Deleting the old file first keeps one snapshot on disk per location, because each
            // call writes to a new file name.
            File file = new File(mGeofenceLocation.getSnapshotImage());
            if (file.exists()) {
                file.delete();
            }
            mGeofenceLocation.setSnapshotImage(null);
        }

        // The file is named by the current time in milliseconds, with no extension.
        String filePath = getStorageFolder() + "/" + System.currentTimeMillis();
        saveBitmapToLocalStorage(mGeofenceLocation, bitmap, filePath);

        return mGeofenceLocation;


    }

    public AddressLocationViewModel getLocationFromAddress(String address) throws Exception {
        return mGoogleMapsAPIManager.getLocationFromAddress(address);
    }

    public void addGeofenceToGoogleAPI(GeofenceLocation geofenceLocation) {
        mGpsManager.addGeofence(geofenceLocation);
    }

    public void setGeofenceLocation(GeofenceLocation geofenceLocation) {
        this.mGeofenceLocation = geofenceLocation;
    }

    public GeofenceLocation getGeofenceLocation() {
        return mGeofenceLocation;
    }

    public interface OnLocationResultListener {
        void onLocationResult(Location location);
        void onLastKnownLocationResult(Location location);
    }
}
