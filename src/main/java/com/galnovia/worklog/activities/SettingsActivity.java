/*
 * Runs a settings screen for night mode, 12/24-hour time, automatic daily backup, ad
 * personalization, sign-in and a premium subscription. Injection happens in onCreate, the
 * annotated views are filled in setupViews, and each onResume restarts billing and refreshes the
 * ads and account sections so changes made elsewhere appear on return. Billing callbacks update
 * the subscription containers and, through mSubscriptionPrice, the price labels. The backup
 * switch's listener is held in a field so it can be detached while the switch is set in code,
 * which means only user toggles reach the repository and BackupWorker.
 */
package com.galnovia.worklog.activities;

import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.SkuDetails;
import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.ads.AdsHelper;
import com.galnovia.worklog.billing.BillingManager;
import com.galnovia.worklog.customViews.MultiSwitchView;
import com.galnovia.worklog.customViews.PicassoCircleTransformation;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.viewModel.SettingsActivityViewModel;
import com.galnovia.worklog.worker.BackupWorker;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends AppCompatActivity {
    public static final String TAG = SettingsActivity.class.getSimpleName();

    @ViewById(R.id.mTxtUserName) TextView mTxtUserName;
    @ViewById(R.id.mTxtUserEmail) TextView mTxtUserEmail;
    @ViewById(R.id.mTxtUserNotLoggedIn) View mTxtUserNotLoggedIn;
    @ViewById(R.id.time_format_switch) SwitchCompat mUse24HoursFormat;
    @ViewById(R.id.container_settingsActivity) NestedScrollView mScrollView;
    @ViewById(R.id.switch_daily_backup_automatic) SwitchCompat mSwitchDailyBackupAutomatic;
    @ViewById(R.id.ads_personalization_switch) SwitchCompat mAdsPersonalizationSwitch;
    @ViewById(R.id.label_subscription_active) TextView mLabelSubscriptionActive;
    @ViewById(R.id.label_subscription_canceling) TextView mLabelSubscriptionCanceling;
    @ViewById(R.id.label_subscription_inactive) TextView mLabelSubscriptionInactive;
    @ViewById(R.id.mBtnLogin) View mBtnLogin;
    @ViewById(R.id.mToolbar) Toolbar mToolbar;
    @ViewById(R.id.mImgProfileImage) ImageView mImgProfileImage;
    @ViewById(R.id.mBtnLogout) View mBtnLogout;
    @ViewById(R.id.container_app_premium) View mContainerAppPremium;
    @ViewById(R.id.container_app_not_premium) View mContainerAppNotPremium;
    @ViewById(R.id.container_app_premium_but_not_autorenewing) View mContainerAppPremiumButNotAutoRenewing;
    @ViewById(R.id.multi_switch_night_mode) MultiSwitchView mMultiSwitchView;
    @ViewById(R.id.ads_personalization_container) View mBtnAdsPersonalization;
    @ViewById(R.id.label_subscription_renewal_date) TextView mLabelSubscriptionRenewalDate;
    @ViewById(R.id.label_subscription_expiration_date) TextView mLabelSubscriptionExpirationDate;

    /**
     * Stays null until billing reports product details; while it is null or empty the subscription
     * labels are shown without a price.
     */
    private String mSubscriptionPrice;

    /**
     * These three fields are null until the inject call in onCreate has run.
     */
    @Inject SettingsActivityViewModel mViewModel;
    @Inject SettingsRepository mSettingsRepository;
    @Inject AnswersLogger mAnswersLogger;
    /**
     * A new instance is built for each activity in onCreate, and init is called on it in every
     * onResume.
     */
    private BillingManager mBillingManager;

    /**
     * Kept in a field so setupSwitchDailyBackupUI can remove it and attach it again around
     * programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener mOnDailyBackupAutomaticCheckedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkLogApplication.setupStatusBar(this);

        // Must come before any use of mViewModel or mSettingsRepository, including in setupViews.
        WorkLogApplication.getInstance().getComponent().inject(this);

        // Its updates listener is attached later, in setupViews.
        mBillingManager = new BillingManager(this);

    }

    @AfterViews
    public void setupViews() {
        // The up arrow set here is turned into a back press in onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_settings);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        // Draws the subscription state from stored repository values right away, and redraws it
        // each time billing reports updated purchases.
        setupSubscriptionView();
        mBillingManager.setBillingUpdatesListener(new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {

            }

            @Override
            public void onPurchasesUpdated() {
                setupSubscriptionView();
            }

            @Override
            public void onAvailablePurchasesLoaded(List<SkuDetails> skuDetails) {
                // Only the first product is used; a missing list or a blank price leaves the
                // labels without a price.
                if (skuDetails == null || skuDetails.isEmpty()) {
                   return;
                }
                SkuDetails skuDetail = skuDetails.get(0);
                if (skuDetail.getPrice() == null || skuDetail.getPrice().isEmpty()) {
                    return;
                }

                // For example, a reported price P gives the string "P / every 3 months", which is
                // then appended to each label.
                mSubscriptionPrice =  skuDetail.getPrice() + " / every 3 months";

                setupLabelSubscriptionAndPrice();
            }
        });

        // The toolbar gets elevation only once the content scrolls past the top padding: with
        // padding 16 and a scroll of 16 the difference is 0 and the toolbar stays flat, while a
        // scroll of 20 gives 4 and raises it.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, top, i2, i3)
                -> {
            if (mToolbar != null) {
                if (top - view.getPaddingTop() > 0) {
                    mToolbar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
                } else {
                    mToolbar.setElevation(0);
                }
            }
        });

        // Maps the stored mode to an option index (0 night, 1 follow system, 2 day); any other
        // value leaves the view's default selection. The listener below does the reverse mapping,
        // so the two must change together.
        switch (mSettingsRepository.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_YES:
                mMultiSwitchView.setSelectedOption(0);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                mMultiSwitchView.setSelectedOption(2);
                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                mMultiSwitchView.setSelectedOption(1);
                break;
        }


        // Registered only after the initial selection is set.
        mMultiSwitchView.setOnOptionSelectedListener(option -> {
            switch (option) {
                case 0:
                    mSettingsRepository.saveDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case 1:
                    mSettingsRepository.saveDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                case 2:
                    mSettingsRepository.saveDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
            }

            // Reads back the mode just saved and applies it app-wide.
            AppCompatDelegate.setDefaultNightMode(mSettingsRepository.getDefaultNightMode());

            // Starts the main screen with this screen on top of it so both open under the new
            // mode, suppresses the transition animation, then recreates this instance.
            TaskStackBuilder.create(this)
                    .addNextIntent(new Intent(this, MainActivity_.class))
                    .addNextIntent(getIntent())
                    .startActivities();
            overridePendingTransition(0, 0);
            recreate();
        });

        // The checked state is set before the listener is attached, so loading the saved value
        // does not write it back.
        mUse24HoursFormat.setChecked(mViewModel.isUse24HourFormat());
        mUse24HoursFormat.setOnCheckedChangeListener((compoundButton, isChecked) -> mViewModel.setUse24HourFormat(isChecked));

        // The labels are first set without a price; onAvailablePurchasesLoaded calls
        // setupLabelSubscriptionAndPrice again once a price arrives.
        setupSwitchDailyBackupAutomatic();
        setupLabelSubscriptionAndPrice();
    }



    /**
     * Appends the price after a space to each of the three base strings, so a base L and price P
     * give "L P"; with no price only the base strings are shown.
     */
    public void setupLabelSubscriptionAndPrice() {
        if (mSubscriptionPrice == null || mSubscriptionPrice.isEmpty()) {
            mLabelSubscriptionActive.setText(getResources().getString(R.string.label_active_subscription));
            mLabelSubscriptionCanceling.setText(getResources().getString(R.string.label_canceling_subscription));
            mLabelSubscriptionInactive.setText(getResources().getString(R.string.label_inactive_subscription));
            return;
        }

        mLabelSubscriptionActive.setText(getResources().getString(R.string.label_active_subscription) + " " + mSubscriptionPrice);
        mLabelSubscriptionCanceling.setText(getResources().getString(R.string.label_canceling_subscription) + " " + mSubscriptionPrice);
        mLabelSubscriptionInactive.setText(getResources().getString(R.string.label_inactive_subscription) + " " + mSubscriptionPrice);
    }

    private void setupSwitchDailyBackupAutomatic() {
        // When the user is logged out or not premium, the stored flag is forced off, the switch is
        // reset and the dialog is shown. Otherwise the choice is stored and the backup worker is
        // scheduled or stopped.
        mOnDailyBackupAutomaticCheckedListener = (compoundButton, isChecked) -> {
            if (!mViewModel.isUserLoggedIn() || !mSettingsRepository.isAppPremium()) {
                mSettingsRepository.setDailyAutomaticBackupEnabled(false);
                setupSwitchDailyBackupUI();
                showBackupFunctionalityUnavailable();
                return;
            }

            mSettingsRepository.setDailyAutomaticBackupEnabled(isChecked);

            // Branches on the value read back from the repository rather than on isChecked.
            if (mSettingsRepository.isDailyAutomaticBackupEnabled()) {
                BackupWorker.scheduleWorkOneTime(this);
            } else {
                BackupWorker.stopAll(this);
            }
        };

        // Sets the switch from the current state and attaches the listener just built.
        setupSwitchDailyBackupUI();
    }

    /**
     * Shows fixed text with a single button that only dismisses the dialog.
     */
    private void showBackupFunctionalityUnavailable() {
        new AlertDialog.Builder(this)
                .setTitle("Unlock Backup & Restore")
                .setMessage("To use the Backup & Restore functionality you need to log into your account and get Premium Version.")
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void setupSwitchDailyBackupUI() {
        // Detaching first stops setChecked from firing the listener. Without this, the reset to
        // false inside the listener would run the listener again and show the dialog a second
        // time.
        mSwitchDailyBackupAutomatic.setOnCheckedChangeListener(null);

        // The stored preference is shown only when the user is both logged in and premium;
        // otherwise the switch shows off and storage is left as it is.
        if (mViewModel.isUserLoggedIn() && mSettingsRepository.isAppPremium()) {
            mSwitchDailyBackupAutomatic.setChecked(mSettingsRepository.isDailyAutomaticBackupEnabled());
        } else {
            mSwitchDailyBackupAutomatic.setChecked(false);
        }

        mSwitchDailyBackupAutomatic.setOnCheckedChangeListener(mOnDailyBackupAutomaticCheckedListener);
    }

    @Click(R.id.mBtnBackupAndRestore)
    public void onBtnBackupAndRestore() {
        // Only login is required here, whereas the switch also requires premium.
        if (mViewModel.isUserLoggedIn()) {
            startActivity(new Intent(this, BackupAndRestoreDataActivity_.class));
        } else {
            showBackupFunctionalityUnavailable();
        }
    }

    @Click(R.id.mBtnLogin)
    public void onBtnLoginClicked() {
        startActivity(new Intent(this, LoginActivity_.class));
    }

    @Click(R.id.mBtnLogout)
    public void onBtnLogoutClicked() {
        // Logout runs first so the account view and the backup switch are rebuilt from the
        // logged-out state. The stored backup flag is not changed, but scheduled backups are
        // stopped.
        mViewModel.logout();
        setupMyAccount();
        setupSwitchDailyBackupAutomatic();
        BackupWorker.stopAll(this);
    }

    /**
     * Resets to the default avatar with every control hidden, then shows either the signed-in
     * name, email and logout button or the not-logged-in text and login button. Runs on each
     * onResume, so coming back from login refreshes it.
     */
    private void setupMyAccount() {
        FirebaseUser user = mViewModel.getFirebaseUser();

        mImgProfileImage.setImageResource(R.drawable.ic_account_circle);

        mBtnLogin.setVisibility(View.GONE);
        mBtnLogout.setVisibility(View.GONE);
        mTxtUserName.setVisibility(View.GONE);
        mTxtUserEmail.setVisibility(View.GONE);

        if (user != null) {
            mTxtUserNotLoggedIn.setVisibility(View.GONE);
            String name = user.getDisplayName();
            String email = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            String uid = user.getUid();

            mTxtUserName.setVisibility(View.VISIBLE);
            mTxtUserEmail.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.VISIBLE);
            mTxtUserName.setText(name);
            mTxtUserEmail.setText(email);

            // The photo is loaded into the view with a circular crop; without a URL the default
            // icon set above stays.
            if (photoUrl != null) {
                Picasso.with(this)
                        .load(photoUrl)
                        .transform(new PicassoCircleTransformation())
                        .into(mImgProfileImage);
            }

            // Reads each linked provider's id, uid, name, email and photo.
            for (UserInfo profile : user.getProviderData()) {
                // Id of the provider (ex: google.com)
                String providerId = profile.getProviderId();

                // UID specific to the provider
                String providerUid = profile.getUid();

                // Name, email address, and profile photo Url
                String providerName = profile.getDisplayName();
                String providerEmail =  profile.getEmail();
                Uri providerPhotoUrl = profile.getPhotoUrl();
            }
        } else {
            mTxtUserNotLoggedIn.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all three containers and then shows exactly one: premium and renewing, premium but not
     * renewing, or not premium.
     */
    public void setupSubscriptionView() {
        mContainerAppPremium.setVisibility(View.GONE);
        mContainerAppNotPremium.setVisibility(View.GONE);
        mContainerAppPremiumButNotAutoRenewing.setVisibility(View.GONE);

        if (mSettingsRepository.isAppPremium()) {
            // The same expiration timestamp is printed with an abbreviated month, day and
            // four-digit year. It is labelled as the renewal date when auto-renewing and as the
            // cancel date otherwise.
            DateTime dateTime = new DateTime(mSettingsRepository.getSubscriptionExpirationTimestamp());
            DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM d, yyyy");
            if (mSettingsRepository.isAutoRenewing()) {
                mLabelSubscriptionRenewalDate.setText(String.format("Renews on %s", fmt.print(dateTime)));
                mContainerAppPremium.setVisibility(View.VISIBLE);
            } else {
                mLabelSubscriptionExpirationDate.setText(String.format("Cancels on %s", fmt.print(dateTime)));
                mContainerAppPremiumButNotAutoRenewing.setVisibility(View.VISIBLE);
            }
        } else {
            mContainerAppNotPremium.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The consent row is hidden for premium users and when AdsHelper reports the location is
     * neither in the EEA nor unknown. Otherwise it is shown, and an UNKNOWN ads type shows as
     * checked, the same as PERSONALIZED.
     */
    private void setupAdsPersonalization() {
        if (mSettingsRepository.isAppPremium()) {
            mBtnAdsPersonalization.setVisibility(View.GONE);
        } else if (!AdsHelper.isRequestLocationInEeaOrUnknown(this)) {
            mBtnAdsPersonalization.setVisibility(View.GONE);
        } else {
            mBtnAdsPersonalization.setVisibility(View.VISIBLE);
            switch (mSettingsRepository.getAdsType()) {
                case PERSONALIZED:
                    mAdsPersonalizationSwitch.setChecked(true);
                    break;
                case NON_PERSONALIZED:
                    mAdsPersonalizationSwitch.setChecked(false);
                    break;
                case UNKNOWN:
                    mAdsPersonalizationSwitch.setChecked(true);
                    break;
            }
        }
    }

    @Click(R.id.label_btn_get_premium)
    public void onLabelBtnGetPremium() {
        // Get-premium and resubscribe both start the same purchase flow for the premium SKU.
        mBillingManager.launchPurchase(mBillingManager.getPremiumAppSKU());
    }

    @Click(R.id.label_btn_resubscribe)
    public void onLabelBtnResubscribe() {
        mBillingManager.launchPurchase(mBillingManager.getPremiumAppSKU());
    }

    @Click(R.id.label_btn_manage_subscription)
    public void onLabelBtnManageSubscription() {
        // Opens the store's subscription page; any exception, such as no app able to handle the
        // view intent, is only printed.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=premium_app&package=com.galnovia.worklog")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.ads_personalization_container)
    public void onBtnAdsPersonalization() {
        // Premium users have no ad consent to manage, so the click does nothing.
        if (mSettingsRepository.isAppPremium()) {
            return;
        }

        try {
            AdsHelper.checkConsent(this, mSettingsRepository);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // When the callback's flag is true the purchase flow is started; in every case the consent
        // row is redrawn afterwards.
        AdsHelper.showConsentForm(this, mSettingsRepository, consented -> {
            if (consented) {
                onLabelBtnGetPremium();
            }

            setupAdsPersonalization();
        });
    }

    @Click(R.id.btn_privacy_policy)
    public void obBtnPrivacyPolicyClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://worklog.example/privacy_policy.html"));
        startActivity(intent);
    }

    @Click(R.id.btn_send_feedback)
    public void onBtnSendFeedbackClicked() {
        // ACTION_SENDTO with a bare mailto URI restricts the chooser to email apps, and the
        // recipient goes in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@worklog.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.work_log_feedback));
        try {
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.work_log_feedback)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as back, and the item is still passed on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Click(R.id.btn_spread_the_love)
    public void onBtnSpreadTheLoveClick() {
        // Logs an analytics event, then shares plain text made of the invitation string and the
        // store link for this package.
        mAnswersLogger.logEvent(FabricConstants.BTN_SPREAD_THE_LOVE);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + " http://play.google.com/store/apps/details?id=" + getPackageName());
        share.setType("text/plain");
        share.removeExtra("key");
        startActivity(Intent.createChooser(share, getString(R.string.spread_the_love)));
    }

    @Click(R.id.frame_rate_app)
    public void onBtnRateAppClick(View button) {
        // The rated flag is set before the launch, so it stays set even if no store app opens.
        mSettingsRepository.setAppRated(true);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store listing in a separate task and keeps it out of history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // When no app handles the market URI, the web listing for the same package is opened
            // instead.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException exception) {
            // the Play Store (or a suitable Market Intent Handler) is missing really..
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Billing is restarted on each resume, and its results go to the listener set in
        // setupViews.
        mBillingManager.init();

        // Both sections are rebuilt here so purchases or sign-ins made in other screens show when
        // this screen returns.
        setupAdsPersonalization();
        setupMyAccount();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
