/*
 * Extends the location-picking activity so that its views are bound once the layout is set, its
 * buttons call the parent's handlers, and some parent methods run on a chosen thread. onCreate
 * makes this instance's notifier current while the parent's onCreate runs, then restores the
 * previous notifier and sets the layout. Each setContentView overload then fires the notifier,
 * which calls onViewChanged to look up views, attach click listeners and finally call setupViews.
 * The UI-facing methods are posted to the main thread and the geofence and address work goes to a
 * background executor. IntentBuilder_ starts this class from a context or from either fragment
 * type.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.FocusView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddLocationActivity_ extends com.galnovia.worklog.activities.AddLocationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate, and every setContentView overload notifies
     * it, so onViewChanged runs only once a view hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register this activity on it, and restoring the
        // previous notifier afterwards keeps later registrations elsewhere from attaching here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view fields such as mToolbar are
        // still null inside the parent's onCreate and are first usable in setupViews.
        setContentView(R.layout.activity_add_location);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through the HasViews interface, so every lookup searches this
        // activity's content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // At this point the current notifier is onViewChangedNotifier_, because onCreate swapped
        // it in just before the call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify comes after super.setContentView so the lookups in onViewChanged find the
        // newly inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned whatever the lookup returns, so an id missing from the layout leaves
        // its field null rather than failing here; only views that get click listeners are
        // null-checked.
        mBtnUserCurrentLocation = (FloatingActionButton) hasViews.internalFindViewById(R.id.btn_user_current_location);
        mEdtSearchLocation = (EditText) hasViews.internalFindViewById(R.id.edt_search_location);
        mFocusView = (FocusView) hasViews.internalFindViewById(R.id.focus_view);
        mContainerSearchLocation = hasViews.internalFindViewById(R.id.container_search_location);
        mMapContainer = (LinearLayout) hasViews.internalFindViewById(R.id.map_container);
        mBtnChangeMapType = hasViews.internalFindViewById(R.id.btn_change_map_type);
        mTxtButtonUseLocation = (TextView) hasViews.internalFindViewById(R.id.txt_button_use_location);
        mUseLocationProgressbar = (ProgressBar) hasViews.internalFindViewById(R.id.use_location_progress_bar);
        mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.my_toolbar);
        View view_btnUseLocation = hasViews.internalFindViewById(R.id.btn_use_location);
        View view_btnSpeechToText = hasViews.internalFindViewById(R.id.btn_speech_to_text);
        // Each listener is attached only when its view exists, which lets a layout omit a button
        // without a crash.
        if (view_btnUseLocation!= null) {
            view_btnUseLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onBtnAddGeofenceDone();
                }

            }
            );
        }
        if (mBtnChangeMapType!= null) {
            mBtnChangeMapType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Only this handler receives the clicked view; the other three call
                    // parameterless parent methods.
                    AddLocationActivity_.this.onChangeMapType(view);
                }

            }
            );
        }
        if (view_btnSpeechToText!= null) {
            view_btnSpeechToText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onBtnSpeechToTextClick();
                }

            }
            );
        }
        if (mBtnUserCurrentLocation!= null) {
            mBtnUserCurrentLocation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onBtnUserCurrentLocationClick();
                }

            }
            );
        }
        // setupViews runs last, so it sees every field bound and every listener attached; it runs
        // again whenever any setContentView overload is called.
        setupViews();
    }

    @Override
    public void onStartBuildingGeofenceLocation() {
        // Posting the parent's call to the main thread with no delay lets this method be called
        // from any thread, including the background tasks further down.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's body; calling the method on this
                // instance would post the task again and never reach it.
                AddLocationActivity_.super.onStartBuildingGeofenceLocation();
            }

        }
        , 0);
    }

    @Override
    public void onEndBuildingGeofenceLocation() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddLocationActivity_.super.onEndBuildingGeofenceLocation();
            }

        }
        , 0);
    }

    @Override
    public void animateCameraToGeofenceLocation(final LatLng latLng, final double radius) {
        // latLng and radius are final so the posted Runnable can capture them; note radius is a
        // double here but a float in generateGeofenceLocation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddLocationActivity_.super.animateCameraToGeofenceLocation(latLng, radius);
            }

        }
        , 0);
    }

    @Override
    public void generateGeofenceLocation(final Bitmap bitmap, final LatLng center, final float radius) {
        // The parent's work runs on the background executor and this method returns at once, so
        // callers get neither a result nor an exception from it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddLocationActivity_.super.generateGeofenceLocation(bitmap, center, radius);
                } catch (Throwable e) {
                    // A Throwable from the parent's body is handed to the default
                    // uncaught-exception handler, the same path an uncaught error on this thread
                    // would take, instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getLocationFromAddress(final String strAddress) {
        // The address lookup runs off the calling thread, so any result has to reach the UI
        // through whatever the parent does afterwards, not through a return value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddLocationActivity_.super.getLocationFromAddress(strAddress);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds intents that target this subclass, so the started activity gets its view binding and
     * threading. At most one of the two fragment fields is set, depending on which constructor was
     * used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddLocationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddLocationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent, and the fragment
            // itself is kept so startForResult can route the result back to it.
            super(fragment.getActivity(), AddLocationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddLocationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, so the result reaches that
         * fragment. A non-activity context can only start the activity, so no result is
         * delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain further actions after the start, whichever branch
            // launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
