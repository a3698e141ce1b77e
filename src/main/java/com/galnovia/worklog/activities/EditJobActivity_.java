/*
 * Binds the views of the job-editing layout into the fields inherited from EditJobActivity,
 * attaches its two button click handlers, and offers static builders for intents that open this
 * screen. onCreate swaps in this instance's own notifier, registers the activity as its listener,
 * runs the parent's onCreate and then restores the previous notifier. It then sets the layout.
 * Each setContentView overload calls notifyViewChanged, which runs onViewChanged; that method
 * looks up every view, wires the buttons and finally calls setupViews. IntentBuilder_ chooses how
 * to start the screen for a result from the constructor that built it.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.KeyboardResponsiveRelativeLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditJobActivity_ extends EditJobActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. Only listeners registered while it is the current static notifier
     * receive the notifyViewChanged calls made from the setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Swapping first means the
        // static registration in init_ lands on this instance's notifier and not on another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs while the swap is still active, so the view fields are still
        // unset here. They are only filled after setContentView below.
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier means later registrations elsewhere do not attach to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is the call that triggers view binding. It goes through the overridden
        // setContentView, then notifyViewChanged, then onViewChanged, then setupViews.
        setContentView(R.layout.activity_edit_job);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent must inflate the content first. Otherwise the lookups in onViewChanged would
        // find no views.
        super.setContentView(layoutResID);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is the lookup that onViewChanged uses through the HasViews interface. It searches
        // this activity's current content view.
        return findViewById(id);
    }

    /**
     * Only one of the two fragment fields is set, depending on which constructor ran. Both stay
     * null when the builder starts from a plain Context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditJobActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditJobActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EditJobActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of precedence is support fragment, then platform fragment, then Activity
            // context. The result is delivered to whichever of these started the screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Each view is cast to the type of its field. An id missing from the layout leaves that field
     * null, while missing buttons are skipped by the null checks below and get no click handler.
     */
    public void onViewChanged(HasViews hasViews) {
        mEdtRevenuePerHour = ((EditText) hasViews.internalFindViewById(R.id.revenue_per_hour));
        mEdtJobTitle = ((EditText) hasViews.internalFindViewById(R.id.edt_job_title));
        mEdtJobDescription = ((EditText) hasViews.internalFindViewById(R.id.edt_job_description));
        mEdtJobCompany = ((EditText) hasViews.internalFindViewById(R.id.edt_company));
        mEdtCurrency = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.auto_complete_currency));
        mSwitchCalculateIncome = ((SwitchCompat) hasViews.internalFindViewById(R.id.switch_calculate_income));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        mKeyboardSensitiveRelativeLayout = ((KeyboardResponsiveRelativeLayout) hasViews.internalFindViewById(R.id.keyboard_sensitive_relative_layout));
        mThumbnailMapLocation = ((ImageView) hasViews.internalFindViewById(R.id.thumbnail_map_location));
        mContainerLocationSet = hasViews.internalFindViewById(R.id.container_location_set);
        mTxtLocationAddress = ((TextView) hasViews.internalFindViewById(R.id.txt_location_address));
        mSwitchLocationReminder = ((SwitchCompat) hasViews.internalFindViewById(R.id.switch_location_reminder));
        mTxtEditAddLocation = ((TextView) hasViews.internalFindViewById(R.id.txt_edit_add_location));
        mContainerEnableDisableContainerNotifications = hasViews.internalFindViewById(R.id.container_enable_disable_location_notifications);
        mTxtSetupNFC = ((TextView) hasViews.internalFindViewById(R.id.txt_setup_nfc));
        mTxtAssociatedNFCTagId = ((TextView) hasViews.internalFindViewById(R.id.associated_nfc_tag_id));
        View _view_btn_setup_nfc = hasViews.internalFindViewById(R.id.btn_setup_nfc);
        View _view_btn_add_location = hasViews.internalFindViewById(R.id.btn_add_location);
        if (_view_btn_setup_nfc!= null) {
            _view_btn_setup_nfc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnSetupNFCClicked();
                }

            }
            );
        }
        if (_view_btn_add_location!= null) {
            _view_btn_add_location.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnAddLocationClicked();
                }

            }
            );
        }
        // setupViews runs last, so it sees every field above already assigned and both click
        // handlers attached.
        setupViews();
    }

}
