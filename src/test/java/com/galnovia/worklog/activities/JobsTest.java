/*
 * Drives the job screens end to end under Robolectric. From the timer tab's job button it opens
 * the job list, adds a job through the edit screen, selects it, edits its rate, and deletes it
 * with the confirmation code, checking the repository after each step. Each started activity is
 * built by hand from the intent its caller recorded. Each result is handed back with returnResult.
 * The static helpers rowOf and jobNamed are shared with NfcTest.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Built on the Robolectric application, so it reads and writes the same database the screens
     * under test use.
     */
    private final WorkLogRepository mRepository =
            new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));

    @Test
    public void addSelectEditAndDeleteAJobFromTheTimerTab() {
        // The same main activity is kept for the whole test, so the timer tab can later be paused
        // and resumed to show the selection.
        ActivityController<? extends Activity> main = Launcher.launch();
        main.get().findViewById(R.id.btn_job_descrition).performClick();
        // The list is started for a result, so its intent is taken from main's record of started
        // activities and the JobListActivity_ subclass is built with it.
        JobListActivity jobList = Robolectric.buildActivity(JobListActivity_.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();

        // Income needs a rate; without income, a job without a rate is stored with -1 and listed
        // as "-- / hour".
        jobList.findViewById(R.id.btn_add_job).performClick();
        EditJobActivity edit = startedEditJob(jobList);
        edit.mEdtJobTitle.setText("Bakery");
        edit.mEdtJobDescription.setText("Night shift");
        edit.mEdtJobCompany.setText("Crumbs Ltd");
        edit.mEdtCurrency.setText("EUR");
        edit.mSwitchCalculateIncome.setChecked(true);
        // Income is switched on with no rate entered, so this save is refused: the screen does not
        // finish and the rate field carries the error.
        clickMenuItem(edit, R.id.action_save_job);
        assertFalse(edit.isFinishing());
        assertEquals("Needed to calculate income", edit.mEdtRevenuePerHour.getError().toString());
        // With income off, the same form saves and the screen finishes even though the rate is
        // still empty.
        edit.mSwitchCalculateIncome.setChecked(false);
        clickMenuItem(edit, R.id.action_save_job);
        assertTrue(edit.isFinishing());
        // Delivers the edit screen's result to the list, as the system would, before the
        // repository and the row are checked.
        returnResult(jobList, edit);

        Job bakery = jobNamed("Bakery");
        // With no rate entered, the stored rate is -1, which the row shows as "-- / hour".
        assertEquals(-1f, bakery.getRevenuePerHour(), 0f);
        assertEquals("Crumbs Ltd", bakery.getCompany());
        assertEquals("EUR", bakery.getCurrency());
        assertFalse(bakery.isCalculateAndShowIncome());
        View row = rowOf(jobList, "Bakery");
        assertEquals("-- / hour", ((TextView) row.findViewById(R.id.txt_revenue_per_hour)).getText().toString());

        // Select it: the list closes and the timer tab shows its title.
        row.findViewById(R.id.btn_select_job).performClick();
        // Runs posted work so the finish and the stored selection are in place before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(jobList.isFinishing());
        assertEquals(bakery.getId(), mRepository.getSelectedJob().getId());
        // The timer tab's title is checked after a pause and resume, the point at which it shows
        // the newly selected job.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Bakery", ((TextView) main.get().findViewById(R.id.txt_job_title)).getText().toString());

        // Edit its rate from a row tap.
        main.get().findViewById(R.id.btn_job_descrition).performClick();
        jobList = Robolectric.buildActivity(JobListActivity_.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the row itself, not its select button, opens the edit screen for that job,
        // filled with its stored fields.
        rowOf(jobList, "Bakery").performClick();
        edit = startedEditJob(jobList);
        assertEquals("Night shift", edit.mEdtJobDescription.getText().toString());
        edit.mEdtRevenuePerHour.setText("12.5");
        clickMenuItem(edit, R.id.action_save_job);
        returnResult(jobList, edit);
        // A rate of 12.5 and currency EUR give the row text "12.5 EUR / hour".
        assertEquals(12.5f, jobNamed("Bakery").getRevenuePerHour(), 0f);
        assertEquals("12.5 EUR / hour", ((TextView) rowOf(jobList, "Bakery")
                .findViewById(R.id.txt_revenue_per_hour)).getText().toString());

        // Delete it with the code: its work logs go and another job is selected.
        WorkLog workLog = new WorkLog();
        // A stopped work log for Bakery lets the deletion be checked to remove the job's logs as
        // well.
        workLog.setJobId(bakery.getId());
        workLog.setState(WorkLog.STATE_STOPPED);
        mRepository.saveWorkLog(workLog);
        rowOf(jobList, "Bakery").performClick();
        edit = startedEditJob(jobList);
        clickMenuItem(edit, R.id.action_delete_job);
        // The delete action opens a dialog that shows a four-digit code which must be typed back,
        // one digit per field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View delete = dialog.findViewById(R.id.btn_delete);
        String code = ((TextView) dialog.findViewById(R.id.txt_generated_code)).getText().toString();
        int[] digits = {R.id.first_digit, R.id.second_digit, R.id.third_digit, R.id.forth_digit};
        // The button is checked before each digit is entered, so it must stay disabled until all
        // four match; digit i of the code goes into field i.
        for (int i = 0; i < 4; i++) {
            assertFalse(delete.isEnabled());
            ((TextView) dialog.findViewById(digits[i])).setText(code.substring(i, i + 1));
        }
        delete.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertNull(mRepository.getJobById(bakery.getId()));
        assertTrue(mRepository.getAllWorkLogsForJobId(bakery.getId()).isEmpty());
        // With Bakery gone, the selection falls back to the job titled Job.DEFAULT_JOB_TITLE.
        assertEquals(Job.DEFAULT_JOB_TITLE, mRepository.getSelectedJob().getJobTitle());
        returnResult(jobList, edit);
        // After the result reaches the list, only one job is left in it.
        assertEquals(1, ((RecyclerView) jobList.findViewById(R.id.jobs_list)).getAdapter().getItemCount());
    }

    /**
     * Builds the edit screen from the intent the given activity last started for a result. If
     * nothing was started, the .intent access throws a NullPointerException.
     */
    private EditJobActivity startedEditJob(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        EditJobActivity edit = Robolectric.buildActivity(EditJobActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /**
     * Sends the toolbar's menu item straight to onOptionsItemSelected, then runs posted work. The
     * id must be in the toolbar's menu.
     */
    private static void clickMenuItem(EditJobActivity edit, int id) {
        Toolbar toolbar = edit.findViewById(R.id.my_toolbar);
        edit.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Passes the started activity's result code and data to the caller through its shadow, matched
     * by the started activity's own intent, then runs the work this triggers.
     */
    private static void returnResult(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private Job jobNamed(String title) {
        return jobNamed(mRepository, title);
    }

    /** The stored job with this title. */
    static Job jobNamed(WorkLogRepository repository, String title) {
        // Linear scan of every stored job. The first match wins if titles repeat, and a missing
        // title fails the test with an AssertionError.
        for (Job job : repository.getAllJobs()) {
            if (title.equals(job.getJobTitle())) {
                return job;
            }
        }
        throw new AssertionError("no job " + title);
    }

    /** The jobs list's row showing this title. */
    static View rowOf(Activity jobList, String title) {
        // A RecyclerView has no child rows until measured and laid out, so the list is given a
        // fixed 480 by 800 pixel box first.
        RecyclerView list = jobList.findViewById(R.id.jobs_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Only attached children are searched, so a row that does not fit in the 800-pixel box is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.job_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
