package com.galnovia.worklog.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.SettingsRepository;

/**
 * Rating prompt that MainActivity opens until the app is marked as rated. First step: does the
 * user enjoy the app? Yes leads to rating it in the store, not really to sending feedback; either
 * can be put off with "maybe later". The fields stay null until RateAppActivity_ binds them and
 * calls setupViews.
 */
public class RateAppActivity extends AppCompatActivity {

    View mContainerReviewFirstStep;
    View mContainerReviewSecondStep;
    View mContainerSendFeedback;
    TextView mTxtEnjoyApp;

    private SettingsRepository mSettingsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not in the component: the same repository MainActivity reads is built directly, as
        // MainActivity does.
        mSettingsRepository = new SettingsRepository(this);
    }

    public void setupViews() {
        showStep(mContainerReviewFirstStep, getString(R.string.rate_app_enjoy_question, getString(R.string.app_name)));
    }

    /**
     * The question text above the buttons follows the step.
     */
    private void showStep(View step, String question) {
        mTxtEnjoyApp.setText(question);
        mContainerReviewFirstStep.setVisibility(step == mContainerReviewFirstStep ? View.VISIBLE : View.GONE);
        mContainerReviewSecondStep.setVisibility(step == mContainerReviewSecondStep ? View.VISIBLE : View.GONE);
        mContainerSendFeedback.setVisibility(step == mContainerSendFeedback ? View.VISIBLE : View.GONE);
    }

    public void onBtnEnjoyAppYesClicked() {
        showStep(mContainerReviewSecondStep, getString(R.string.rate_app_rate_question));
    }

    public void onBtnEnjoyAppNotReallyClicked() {
        showStep(mContainerSendFeedback, getString(R.string.rate_app_feedback_question));
    }

    /**
     * Marks the app as rated, so MainActivity stops asking, then opens the store page.
     */
    public void onBtnRateAppInGooglePlayYes() {
        mSettingsRepository.setAppRated(true);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException exception) {
            // No store app: the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }

    public void onBtnRateAppInGooglePlayMaybeLater() {
        finish();
    }

    public void onBtnSendFeedbackYes() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto: limits the chooser to email apps, as in SettingsActivity.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@worklog.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.work_log_feedback));
        try {
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.work_log_feedback)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public void onBtnSendFeedbackMaybeLater() {
        finish();
    }
}
