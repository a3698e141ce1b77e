/*
 * Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): a map with no tiles
 * that keeps its camera, map type, markers and circles, shows one solid colour per map type and
 * moves the camera at once, calling the move and idle listeners.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, map type, markers and circles as plain fields tied to its fragment's view.
 * Unlike Google Maps, the markers and circles are only held in lists and never drawn, and the map
 * type changes nothing but the view's background colour.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    private final SupportMapFragment mFragment;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mMapType = MAP_TYPE_NORMAL;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraMoveListener mOnCameraMoveListener;

    GoogleMap(SupportMapFragment fragment) {
        mFragment = fragment;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setMapType(int type) {
        mMapType = type;
        View view = mFragment.getView();
        if (view != null)
            view.setBackgroundColor(getPlaceholderColor());
    }

    public int getMapType() {
        return mMapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * The camera jumps to its end position; the callback, if any, is told the move finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        DisplayMetrics size = getViewSize();
        // Unlike Google Maps, which animates over the duration and reports the end later, this
        // ignores durationMs and runs the move and idle listeners and then the callback inside
        // this call.
        mCameraPosition = update.apply(size.widthPixels, size.heightPixels, size.density);
        if (mOnCameraMoveListener != null)
            mOnCameraMoveListener.onCameraMove();
        if (mOnCameraIdleListener != null)
            mOnCameraIdleListener.onCameraIdle();
        if (callback != null)
            callback.onFinish();
    }

    public Projection getProjection() {
        DisplayMetrics size = getViewSize();
        return new Projection(mCameraPosition, size.widthPixels / size.density,
                size.heightPixels / size.density);
    }

    /**
     * A bitmap of the map view's size in the map type's colour, delivered on the main thread.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        DisplayMetrics size = getViewSize();
        Bitmap bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getPlaceholderColor());
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    int getPlaceholderColor() {
        switch (mMapType) {
            case MAP_TYPE_SATELLITE:
                return Color.rgb(46, 74, 46);
            case MAP_TYPE_TERRAIN:
                return Color.rgb(217, 201, 163);
            default:
                return Color.rgb(232, 228, 216);
        }
    }

    /**
     * The map view's size in pixels and its density; the whole screen while the view is not laid
     * out.
     */
    private DisplayMetrics getViewSize() {
        View view = mFragment.getView();
        DisplayMetrics size = new DisplayMetrics();
        size.setTo(view != null ? view.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics());
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            size.widthPixels = view.getWidth();
            size.heightPixels = view.getHeight();
        }
        return size;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
