/*
 * Lets the user choose a date range and a job, toggle whether income and job title are exported,
 * and then export work logs to an Excel file that is offered through a share chooser. onCreate
 * injects the view model. setupViews runs after the layout is bound; it fills both spinners and
 * wires the switches so that every choice is pushed into the view model. The start button checks
 * premium status, shows a wait overlay and calls exportWorkLogs off the main thread. That method
 * asks the view model for the file, shares it through a FileProvider URI, and hides the overlay on
 * the UI thread.
 */
package com.galnovia.worklog.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.fragments.customDateRangePicker.DateRangeCustomPickerDialogFragment;
import com.galnovia.worklog.fragments.customDateRangePicker.OnDateRangeSelected;
import com.galnovia.worklog.utils.DateUtils;
import com.galnovia.worklog.viewModel.ExportWorkLogsActivityViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

@EActivity(R.layout.activity_export_work_logs)
public class ExportWorkLogsActivity extends AppCompatActivity {

    @ViewById(R.id.my_toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.spinner_date)
    Spinner mChooseDateSpinner;
    @ViewById(R.id.export_progress)
    ProgressBar mExportProgressBar;
    @ViewById(R.id.container_please_wait)
    View mContainerPleaseWait;
    @ViewById(R.id.spinner_job)
    Spinner mSpinnerJob;
    @ViewById(R.id.switch_export_income)
    SwitchCompat mSwitchExportIncome;
    @ViewById(R.id.switch_export_job_title)
    SwitchCompat mSwitchExportJobTitle;
    @ViewById(R.id.container_app_not_premium)
    View mContainerAppNotPremium;

    /**
     * Set by the inject call in onCreate. Every listener and the spinner setup in setupViews
     * depend on it, so injection has to come before view binding.
     */
    @Inject
    ExportWorkLogsActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass binds views and calls setupViews only after this onCreate returns, so the
        // view model is ready when setupViews reads the date bounds and job list.
        WorkLogApplication.getInstance().getComponent().inject(this);
        WorkLogApplication.setupStatusBar(this);
    }

    @Click(R.id.btn_start_export)
    public void onBtnStartExportClicked() {
        // The overlay is shown before the export is queued, and exportWorkLogs hides it again on
        // both success and IOException. Without premium, only the notice container is shown and
        // nothing is exported.
        if (mViewModel.isPremiumApp()) {
            mContainerPleaseWait.setVisibility(View.VISIBLE);
            exportWorkLogs();
        } else {
            mContainerAppNotPremium.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.btn_fix_app_not_premium)
    public void onBtnFixAppNotPremium() {
        mContainerAppNotPremium.setVisibility(View.GONE);
        // The settings screen is started 200 ms after the notice is hidden. postDelayed runs the
        // lambda on the UI thread.
        mContainerAppNotPremium.postDelayed(() -> startActivity(new Intent(ExportWorkLogsActivity.this,
                SettingsActivity_.class)), 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The subclass runs this body on a background executor. The file work happens off the main
     * thread, and every UI change goes through runOnUiThread.
     */
    @Background
    public void exportWorkLogs() {
        try {
            File excelFile = mViewModel.exportExcelFile();
            // The authority is the package name plus ".provider". It must match the FileProvider
            // the app declares, or the URI cannot be built.
            Uri excelFileUri = FileProvider.getUriForFile(
                    this, this.getApplicationContext().getPackageName()
                            + ".provider", excelFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/vnd.ms-excel");
            share.putExtra(Intent.EXTRA_STREAM, excelFileUri);
            // Grants the chosen receiving app read access to the content URI. Without it, the
            // receiver could not open the file.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Excel file"));
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "Failed to export work logs.", Toast.LENGTH_LONG).show());
        }

        // This runs after both the success path and the catch path, so the wait overlay never
        // stays visible. The null check covers the case where views have not been bound.
        runOnUiThread(() -> {
            if (mContainerPleaseWait != null) {
                mContainerPleaseWait.setVisibility(View.GONE);
            }
        });
    }

    @AfterViews
    public void setupViews() {
        setSupportActionBar(mToolbar);
        mContainerPleaseWait.setVisibility(View.GONE);
        // Doubles the bar's thickness on the vertical axis only.
        mExportProgressBar.setScaleY(2f);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.export);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        mSwitchExportIncome.setOnCheckedChangeListener((buttonView, isChecked)
                -> mViewModel.setExportIncome(isChecked));
        mSwitchExportJobTitle.setOnCheckedChangeListener((buttonView, isChecked)
                -> mViewModel.setExportJobTitle(isChecked));

        // The order of the entries fixes what each position means: 0 is this month, 1 is last
        // month, 2 is lifetime and 3 is custom. The listener and the view model's stored position
        // both rely on this order. Entry 0 reads as "This month (start — end)", with the two dates
        // formatted by DateUtils.
        String[] spinnerArray = new String[]{
                "This month" + " (" + DateUtils.getStringDateFromMilliseconds(mViewModel.getThisMonthStartTime())
                        + " — "
                        + DateUtils.getStringDateFromMilliseconds(mViewModel.getThisMonthEndTime()) + ")",
                "Last month" + " (" + DateUtils.getStringDateFromMilliseconds(mViewModel.getLastMonthStartTime())
                        + " — "
                        + DateUtils.getStringDateFromMilliseconds(mViewModel.getLastMonthEndTime()) + ")",
                "Lifetime",
                "Custom",
        };
        ArrayAdapter<String> chooseDateRangeAdapter = new ArrayAdapter<>(this,
                R.layout.header_spinner_choose_date, spinnerArray);
        chooseDateRangeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mChooseDateSpinner.setAdapter(chooseDateRangeAdapter);

        mChooseDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 3 opens the picker, seeded with the custom bounds currently stored in
                // the view model.
                if (position == 3) {
                    final FragmentManager fm = getSupportFragmentManager();
                    DateRangeCustomPickerDialogFragment dateRangePicker = DateRangeCustomPickerDialogFragment.newInstance(
                            mViewModel.getCustomDateStartTime(), mViewModel.getCustomDateEndTime());
                    dateRangePicker.show(fm, "dialogDatePicker");
                    dateRangePicker.setOnDateRangeSelected(new OnDateRangeSelected() {
                        @Override
                        public void onDateRangeSelected(long startTime, long endTime) {
                            // The ArrayAdapter built from an array wraps it with Arrays.asList,
                            // which writes through to the array. Replacing element 3 therefore
                            // changes the shown label once notifyDataSetChanged runs.
                            spinnerArray[3] = "Custom" + " (" + DateUtils.getStringDateFromMilliseconds(startTime)
                                    + " — "
                                    + DateUtils.getStringDateFromMilliseconds(endTime) + ")";
                            mViewModel.setCustomStartDate(startTime);
                            mViewModel.setCustomEndDate(endTime);
                            chooseDateRangeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                            // Resetting to position 0 fires onItemSelected again if the selection
                            // changes, which records position 0 in the view model.
                            mChooseDateSpinner.setSelection(0);
                        }
                    });
                    // runs the pending show transaction right away
                    fm.executePendingTransactions();
                }
                // The position is recorded for every selection, including 3. For position 3 it is
                // recorded before the user confirms or cancels the custom range.
                mViewModel.setSpinnerSelectedOptionPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<Job> chooseJobAdapter = new ArrayAdapter<Job>(this,
                R.layout.header_spinner_choose_date, mViewModel.getJobList());
        chooseJobAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinnerJob.setAdapter(chooseJobAdapter);

        // Preselects the first job so an export has a job even before the spinner fires. This
        // requires the job list to hold at least one entry.
        mViewModel.setSelectedJob(mViewModel.getJobList().get(0));
        mSpinnerJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinner positions map one-to-one onto the view model's job list, because the
                // adapter was built from that same list.
                mViewModel.setSelectedJob(mViewModel.getJobList().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Keeps the spinner in line with the job preselected above.
        mSpinnerJob.setSelection(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Makes the toolbar's home arrow behave like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
