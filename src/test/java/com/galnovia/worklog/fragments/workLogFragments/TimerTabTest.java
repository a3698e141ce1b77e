/*
 * Robolectric tests that drive the launched app's timer tab by clicks and check the results both
 * on screen and in the work-log repository. Each test launches through Launcher, clicks views, and
 * idles the main looper so the work the click posts runs before anything is asserted. The
 * repository shares the application's database with the activity, so it sees what the clicks
 * stored, and tests use it to set up jobs as well. Time events are checked as their type codes:
 * start, pause, resume and stop give 0, 1, 0, 2.
 */
package com.galnovia.worklog.fragments.workLogFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.WorkLogDetailsActivity_;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTabTest {
    /**
     * Built on the application context, so it reads the same database the activity writes to.
     */
    private final WorkLogRepository mRepository =
            new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));

    @Test
    public void startPauseResumeStopThroughTheTimerTab() {
        ActivityController<? extends Activity> controller = Launcher.launch();
        Activity activity = controller.get();
        // The launched app already has a selected job; its id is the key for every active-log
        // lookup below.
        int jobId = mRepository.getSelectedJob().getId();

        // Before any log exists, the clock only shows a toast.
        click(activity, R.id.clock);
        assertEquals("No ongoing Work Log", ShadowToast.getTextOfLatestToast());

        // The first click starts a log: state 1 with a single event of type 0, and the button now
        // offers a break.
        click(activity, R.id.btn_start_pause);
        WorkLog workLog = mRepository.getActiveWorkLogForJobId(jobId);
        assertEquals(1, workLog.getState());
        assertEquals(Arrays.asList(0), eventTypes(workLog));
        assertEquals("Take a break", text(activity, R.id.txt_start_pause));
        assertTrue(text(activity, R.id.work_start_time).startsWith("Work started at "));

        // While a log runs, the clock opens the details screen; the extra named "ExtraWorkLog"
        // carries that log, compared here by id.
        click(activity, R.id.clock);
        Intent details = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkLogDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(workLog.getId(), ((WorkLog) details.getSerializableExtra("ExtraWorkLog")).getId());

        // The second click pauses: state 2, and a type 1 event is appended.
        click(activity, R.id.btn_start_pause);
        workLog = mRepository.getWorkLogById(workLog.getId());
        assertEquals(2, workLog.getState());
        assertEquals(Arrays.asList(0, 1), eventTypes(workLog));

        // After the activity is rebuilt, the button must still show the paused state.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        assertEquals("Resume work", text(activity, R.id.txt_start_pause));

        // Resuming adds another type 0 event, and stopping adds type 2 and sets state 4; the job
        // then has no active log and the button reads "Start work" again.
        click(activity, R.id.btn_start_pause);
        click(activity, R.id.btn_stop);
        workLog = mRepository.getWorkLogById(workLog.getId());
        assertEquals(4, workLog.getState());
        assertEquals(Arrays.asList(0, 1, 0, 2), eventTypes(workLog));
        assertNull(mRepository.getActiveWorkLogForJobId(jobId));
        assertEquals("Start work", text(activity, R.id.txt_start_pause));
        // Ending the lifecycle keeps this activity from staying resumed into the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Start, pause, then stop without resuming leaves events 0 then 2, and the log's end time
     * equals the time of the second event.
     */
    @Test
    public void stoppingAPausedLogEndsItAtThePause() {
        ActivityController<? extends Activity> controller = Launcher.launch();
        Activity activity = controller.get();
        click(activity, R.id.btn_start_pause);
        click(activity, R.id.btn_start_pause);
        click(activity, R.id.btn_stop);
        WorkLog workLog = mRepository.getAllWorkLogsForJobId(mRepository.getSelectedJob().getId()).get(0);
        assertEquals(Arrays.asList(0, 2), eventTypes(workLog));
        assertEquals(workLog.getWorkLogTimeEvents().get(1).getTimeMilliseconds(), workLog.getEndTime());
        controller.pause().stop().destroy();
    }

    @Test
    public void earlierStartFillsTheTotalsWithIncomeAndTheLastDaysChart() throws Exception {
        // getMinuteOfDay is 0 only during midnight's minute, when no earlier minute of today
        // exists; the loop checks again every second until that minute has passed.
        while (new DateTime().getMinuteOfDay() == 0) {
            Thread.sleep(1000); // an earlier start must still lie in today
        }
        // Saved as selected before the launch, with an hourly revenue of 10 in EUR, so the totals
        // show an income line that ends in the currency.
        Job job = new Job("Shop");
        job.setSelectedJob(true);
        job.setCalculateAndShowIncome(true);
        job.setRevenuePerHour(10);
        job.setCurrency("EUR");
        mRepository.saveJob(job);
        ActivityController<? extends Activity> controller = Launcher.launch();
        Activity activity = controller.get();

        // This button opens the time picker as a child fragment of the first fragment, found by
        // its tag.
        click(activity, R.id.btn_add_start);
        DialogFragment picker = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag("dialogDatePicker");
        TimePicker timePicker = picker.getView().findViewById(R.id.time_picker);
        // An hour and five minutes before the time the picker opened at, or today's first minute.
        int shown = timePicker.getHour() * 60 + timePicker.getMinute();
        // Example: a picker opened at 09:30 gives shown 570, minutes 65 and 08:25; opened at 00:30
        // it gives shown 30, minutes 30 and 00:00.
        int minutes = Math.min(65, shown);
        timePicker.setHour((shown - minutes) / 60);
        timePicker.setMinute((shown - minutes) % 60);
        // Starts the log at the earlier time, then pauses it at once, so the worked span runs from
        // the start to the pause.
        picker.getView().findViewById(R.id.btn_start_work).performClick();
        ShadowLooper.idleMainLooper();
        click(activity, R.id.btn_start_pause);

        WorkLog workLog = mRepository.getActiveWorkLogForJobId(job.getId());
        assertEquals(2, workLog.getState());
        // The gap between the pause event and the start time, divided by 60000 as integers, must
        // come to the chosen number of minutes.
        assertEquals(minutes, (workLog.getWorkLogTimeEvents().get(1).getTimeMilliseconds()
                - workLog.getStartTime()) / 60000);

        controller.recreate();
        activity = controller.get();
        // For example, 65 minutes gives "1 hr 5 min" and 30 minutes gives "0 hr 30 min".
        String today = minutes / 60 + " hr " + minutes % 60 + " min";
        waitForText(activity, R.id.txt_total_time_today, today + "\nIncome: ");
        assertTrue(text(activity, R.id.txt_total_time_today).endsWith("EUR"));
        assertTrue(text(activity, R.id.txt_total_time_this_month).startsWith(today + "\n"));
        // All the logged time lies in today, so last month's total starts with zero.
        assertTrue(text(activity, R.id.txt_total_time_last_month).startsWith("0 hr 0 min\n"));
        waitForText(activity, R.id.last_days_average, today);
        // Laid out at a phone's size, the chart draws its bars at that size; the bars come first
        // and today's, the only one with time, spans most of the height.
        View chart = activity.findViewById(R.id.bar_char_view);
        // Laying the chart out at 1080 by 480 sizes its bars, and the Canvas subclass records the
        // bounds of each drawn path instead of painting it.
        chart.layout(0, 0, 1080, 480);
        List<RectF> paths = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                paths.add(new RectF());
                path.computeBounds(paths.get(paths.size() - 1), true);
            }
        });
        // Greater than 240 means more than half of the 480 pixel height.
        assertTrue(paths.get(0).toString(), paths.get(0).height() > 240);

        // The menu button opens a popup list, and clicking position 1 switches the label to the
        // last 30 days.
        click(activity, R.id.btn_menu_last_days_of_work);
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        waitForText(activity, R.id.txt_last_days_of_work, "Last 30 days");
        controller.pause().stop().destroy();
    }

    /**
     * A log runs under the first job, then a second job is made the selected one.
     */
    @Test
    public void startIsRefusedWhileAnotherJobHasAnActiveLog() {
        ActivityController<? extends Activity> controller = Launcher.launch();
        click(controller.get(), R.id.btn_start_pause);
        Job first = mRepository.getSelectedJob();
        first.setSelectedJob(false);
        mRepository.saveJob(first);
        Job second = new Job("Second job");
        second.setSelectedJob(true);
        mRepository.saveJob(second);

        controller.recreate();
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // After the rebuild the tab shows the second job, and both start buttons are refused with
        // a toast.
        assertEquals("Second job", text(activity, R.id.txt_job_title));
        click(activity, R.id.btn_start_pause);
        assertEquals("You already have an ongoing work log", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(activity, R.id.btn_add_start);
        assertEquals("You already have an ongoing work log", ShadowToast.getTextOfLatestToast());

        // The refusal stored nothing for the second job and left the first job's log with its
        // single start event.
        assertTrue(mRepository.getAllWorkLogsForJobId(second.getId()).isEmpty());
        assertEquals(Arrays.asList(0), eventTypes(mRepository.getActiveWorkLogForJobId(first.getId())));
        controller.pause().stop().destroy();
    }

    /**
     * Idling afterwards lets the handlers the click posted run before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the background summary loop to post a text starting with the expected one. */
    private static void waitForText(Activity activity, int id, String expected) {
        // Polls every 10 ms for up to 10 seconds, idling the main looper on each round so posted
        // texts land; if it times out, the assert message is the text actually shown.
        long end = System.currentTimeMillis() + 10000;
        while (!text(activity, id).startsWith(expected) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(text(activity, id), text(activity, id).startsWith(expected));
    }

    /**
     * Type codes in the order the log stores its events.
     */
    private static List<Integer> eventTypes(WorkLog workLog) {
        List<Integer> types = new ArrayList<>();
        for (WorkLogTimeEvent event : workLog.getWorkLogTimeEvents()) {
            types.add(event.getEventType());
        }
        return types;
    }
}
