/*
 * Subclass of SettingsActivity that binds its layout views, attaches click handlers and moves two
 * subscription-setup methods onto the UI thread. During onCreate it swaps in its own
 * OnViewChangedNotifier so that init_ registers this activity as a listener, then restores the
 * previous notifier before inflating activity_settings. Every setContentView overload then
 * notifies the listener. Its onViewChanged looks up views by id, assigns the superclass fields,
 * attaches click listeners that call superclass handlers, and finally calls setupViews. The nested
 * IntentBuilder_ starts this activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; only listeners registered while it is the current static notifier
     * receive its view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in init_
        // attaches to this activity's notifier. The previous notifier is put back afterwards, so
        // later registrations go where they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the registration happens while the swap is in effect.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Superclass onCreate code has already run by this point, so the view fields were still
        // unassigned there. This call fires onViewChanged, which binds them.
        setContentView(R.layout.activity_settings);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and T is inferred from the caller's target, so a view of the wrong
        // type fails with ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the lookups in onViewChanged see the new
        // hierarchy. Every overload does this, so replacing the content rebinds all fields,
        // re-attaches the listeners and calls setupViews again.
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

    /**
     * Each intent overload only picks which IntentBuilder_ constructor to use. That choice later
     * decides who receives the result in startForResult.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    public static SettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingsActivity_.IntentBuilder_(fragment);
    }

    public static SettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null and the field is still assigned. The
        // click blocks below skip null views instead of throwing.
        mMultiSwitchView = hasViews.internalFindViewById(R.id.multi_switch_view);
        mScrollView = hasViews.internalFindViewById(R.id.scroll_view);
        mToolbar = hasViews.internalFindViewById(R.id.my_toolbar);
        mBtnAdsPersonalization = hasViews.internalFindViewById(R.id.btn_ads_personalization);
        mAdsPersonalizationSwitch = hasViews.internalFindViewById(R.id.switch_ads_personalization);
        mContainerAppPremium = hasViews.internalFindViewById(R.id.container_app_premium);
        mContainerAppNotPremium = hasViews.internalFindViewById(R.id.container_app_not_premium);
        mContainerAppPremiumButNotAutoRenewing = hasViews.internalFindViewById(R.id.container_app_premium_but_not_auto_renewing);
        mLabelSubscriptionRenewalDate = hasViews.internalFindViewById(R.id.label_subscription_renewal_date);
        mLabelSubscriptionExpirationDate = hasViews.internalFindViewById(R.id.label_subscription_expiration_date);
        mUse24HoursFormat = hasViews.internalFindViewById(R.id.switch_use_24_hours_format);
        mImgProfileImage = hasViews.internalFindViewById(R.id.img_profile_image);
        mTxtUserName = hasViews.internalFindViewById(R.id.txt_user_name);
        mTxtUserEmail = hasViews.internalFindViewById(R.id.txt_user_email);
        mBtnLogin = hasViews.internalFindViewById(R.id.btn_login);
        mBtnLogout = hasViews.internalFindViewById(R.id.btn_logout);
        mTxtUserNotLoggedIn = hasViews.internalFindViewById(R.id.txt_user_not_logged_in);
        mLabelSubscriptionActive = hasViews.internalFindViewById(R.id.label_subscription_active);
        mLabelSubscriptionInactive = hasViews.internalFindViewById(R.id.label_subscription_inactive);
        mLabelSubscriptionCanceling = hasViews.internalFindViewById(R.id.label_subscription_canceling);
        mSwitchDailyBackupAutomatic = hasViews.internalFindViewById(R.id.switch_daily_backup_automatic);
        // These views are needed only for click wiring, so they stay local instead of being stored
        // in fields.
        View view_bbacar = hasViews.internalFindViewById(R.id.btn_backup_and_restore);
        View view_lgp = hasViews.internalFindViewById(R.id.label_btn_get_premium);
        View view_lr = hasViews.internalFindViewById(R.id.label_btn_resubscribe);
        View view_lms = hasViews.internalFindViewById(R.id.label_btn_manage_subscription);
        View view_bpp = hasViews.internalFindViewById(R.id.btn_privacy_policy);
        View view_bsf = hasViews.internalFindViewById(R.id.btn_send_feedback);
        View view_btl = hasViews.internalFindViewById(R.id.btn_spread_the_love);
        View view_bra = hasViews.internalFindViewById(R.id.btn_rate_app);
        {
            if (view_bbacar!= null) {
                view_bbacar.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnBackupAndRestore();
                    }

                }
                );
            }
        }
        {
            if (mBtnLogin!= null) {
                mBtnLogin.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnLoginClicked();
                    }

                }
                );
            }
        }
        {
            if (mBtnLogout!= null) {
                mBtnLogout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnLogoutClicked();
                    }

                }
                );
            }
        }
        {
            if (view_lgp!= null) {
                view_lgp.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onLabelBtnGetPremium();
                    }

                }
                );
            }
        }
        {
            if (view_lr!= null) {
                view_lr.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onLabelBtnResubscribe();
                    }

                }
                );
            }
        }
        {
            if (view_lms!= null) {
                view_lms.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onLabelBtnManageSubscription();
                    }

                }
                );
            }
        }
        {
            if (mBtnAdsPersonalization!= null) {
                mBtnAdsPersonalization.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnAdsPersonalization();
                    }

                }
                );
            }
        }
        {
            if (view_bpp!= null) {
                view_bpp.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        obBtnPrivacyPolicyClicked();
                    }

                }
                );
            }
        }
        {
            if (view_bsf!= null) {
                view_bsf.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnSendFeedbackClicked();
                    }

                }
                );
            }
        }
        {
            if (view_btl!= null) {
                view_btl.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnSpreadTheLoveClick();
                    }

                }
                );
            }
        }
        {
            if (view_bra!= null) {
                view_bra.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Unlike the other handlers, this one receives the clicked view.
                        onBtnRateAppClick(view);
                    }

                }
                );
            }
        }
        // Called last, once every field and listener is in place, so setupViews can rely on them.
        setupViews();
    }

    @Override
    public void setupSubscriptionView() {
        // The superclass work is handed to UiThreadExecutor with zero delay so that it runs on the
        // UI thread, whatever thread calls this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the SettingsActivity implementation. A plain
                // setupSubscriptionView() here would re-enter this override and post again without
                // end.
                SettingsActivity_.super.setupSubscriptionView();
            }

        }
        , 0);
    }

    @Override
    public void setupLabelSubscriptionAndPrice() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same pattern as setupSubscriptionView: the qualified call avoids re-entering
                // this override.
                SettingsActivity_.super.setupLabelSubscriptionAndPrice();
            }

        }
        , 0);
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used. Both
     * stay null for a plain Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context; the fragment itself is kept
            // to receive the result.
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: AndroidX fragment, then platform fragment, so that the result
            // goes to that fragment. Without a fragment, an Activity context starts for a result.
            // Any other context starts the activity plainly, and requestCode is unused.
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
            // Returned whichever branch ran, so callers can chain post-start calls on the same
            // context.
            return new PostActivityStarter(context);
        }

    }

}
