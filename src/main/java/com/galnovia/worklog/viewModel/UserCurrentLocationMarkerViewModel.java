/*
 * Builds and animates the map marker and accuracy circles for the user's current location. The
 * constructor prepares options for a marker and two circles of accuracy radius; the resulting
 * Marker and Circles must come back through the setters before onUpdate or startAnimation, which
 * use them without null checks. onUpdate then moves all three and resizes the accuracy circle,
 * while the animation repeatedly grows the second circle from zero toward the accuracy circle's
 * radius.
 */
package com.galnovia.worklog.viewModel;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.animation.OvershootInterpolator;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.utils.BitmapUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import javax.inject.Inject;

public class UserCurrentLocationMarkerViewModel {

    @Inject Context mContext;

    private LatLng mCurrentLatLng;
    private MarkerOptions mUserLocationMarkerOptions;
    private CircleOptions mUserLocationAccuracyCircleOptions;
    private CircleOptions mUserLocationAccuracyAnimationCircleOptions;
    private ValueAnimator mValueAnimator;
    private Marker mUserCurrentLocationMarker;
    private Circle mUserCurrentLocationAccuracyCircle;
    private Circle mUserCurrentLocationAccuracyCircleAnimation;

    public UserCurrentLocationMarkerViewModel(Location location) {
        // Injection must run first because buildMarkerOptions reads mContext for the icon bitmap
        // and the color resources.
        WorkLogApplication.getInstance().getComponent().inject(this);
        buildMarkerOptions(location);
    }

    private void buildMarkerOptions(Location location) {
        mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mUserLocationMarkerOptions = new MarkerOptions();
        mUserLocationMarkerOptions.position(mCurrentLatLng);
        mUserLocationMarkerOptions.flat(true);
        mUserLocationMarkerOptions.anchor(0.5f, 0.5f); // center the marker
        mUserLocationMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmapForUserCurrentLocation(mContext)));
        // Accuracy circle: its radius is the location's accuracy in meters, drawn with a thin
        // stroke and a fill taken from app color resources.
        mUserLocationAccuracyCircleOptions = new CircleOptions()
                .center(mCurrentLatLng)
                .radius(location.getAccuracy())
                .strokeWidth(1.2f)
                .strokeColor(mContext.getResources().getColor(R.color.color_stroke_current_location_accuracy))
                .fillColor(mContext.getResources().getColor(R.color.color_fill_current_location_accuracy))
                .clickable(false);
        // Pulse circle: same center, radius and fill as the accuracy circle but with no visible
        // stroke; its radius is overwritten by the animation.
        mUserLocationAccuracyAnimationCircleOptions = new CircleOptions()
                .center(mCurrentLatLng)
                .radius(location.getAccuracy())
                .strokeWidth(0)
                .strokeColor(Color.TRANSPARENT)
                .fillColor(mContext.getResources().getColor(R.color.color_fill_current_location_accuracy))
                .clickable(false);
    }

    public Marker getUserCurrentLocationMarker() {
        return mUserCurrentLocationMarker;
    }

    public void setUserCurrentLocationMarker(Marker marker) {
        // The marker is tagged with the current time in milliseconds at the moment it is set.
        marker.setTag(System.currentTimeMillis());
        mUserCurrentLocationMarker = marker;
    }

    public void setUserCurrentLocationAccuracyCircle(Circle circle) {
        mUserCurrentLocationAccuracyCircle = circle;
    }

    public void setUserCurrentLocationAccuracyCircleAnimation(Circle circle) {
        mUserCurrentLocationAccuracyCircleAnimation = circle;
    }

    public MarkerOptions getUserLocationMarkerOptions() {
        return mUserLocationMarkerOptions;
    }

    public CircleOptions getUserLocationAccuracyCircleOptions() {
        return mUserLocationAccuracyCircleOptions;
    }

    public CircleOptions getUserLocationAccuracyAnimationCircleOptions() {
        return mUserLocationAccuracyAnimationCircleOptions;
    }

    public void onUpdate(Location location) {
        // The pulse circle is only re-centred because its radius is driven by the animation, which
        // rereads the accuracy circle's radius on every frame.
        mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mUserCurrentLocationMarker.setPosition(mCurrentLatLng);
        mUserCurrentLocationAccuracyCircle.setCenter(mCurrentLatLng);
        mUserCurrentLocationAccuracyCircle.setRadius(location.getAccuracy());
        mUserCurrentLocationAccuracyCircleAnimation.setCenter(mCurrentLatLng);
    }

    public void stopAnimation() {
        // Must follow startAnimation, since mValueAnimator stays null until then.
        mValueAnimator.cancel();
    }

    public void startAnimation() {
        // Each call creates a new animator that restarts every 1800 ms without end.
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The int values only bound the range; the listener below ignores the animated value and
        // uses the fraction instead.
        mValueAnimator.setIntValues(0, (int) mUserCurrentLocationAccuracyCircle.getRadius());
        mValueAnimator.setDuration(1800);
        mValueAnimator.setEvaluator(new IntEvaluator());
        mValueAnimator.setInterpolator(new OvershootInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // OvershootInterpolator lets the fraction pass 1 before settling, so the pulse
                // briefly exceeds the accuracy circle. Example: a 25.7 m accuracy is truncated to
                // 25, and fraction 0.5 gives a 12.5 m pulse.
                float animatedFraction = valueAnimator.getAnimatedFraction();
                mUserCurrentLocationAccuracyCircleAnimation.setRadius(animatedFraction * (int) mUserCurrentLocationAccuracyCircle.getRadius());
            }
        });
        mValueAnimator.start();
    }

}
