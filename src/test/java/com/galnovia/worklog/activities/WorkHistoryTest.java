/*
 * Tests the work history tab: the per-day list with sticky date headers, the week page with its
 * totals and week stepping, and the details screen where a log's times and breaks are edited, a
 * log deleted, or one added by hand. Logs are written straight to the repository with store, timed
 * from the start of the current week. The app is then launched and a history page opened. Pages
 * fill their lists after a delay, so waitFor polls while idling the main looper. mMain and
 * mDetailsIntent carry the open main activity and the last details intent between helpers.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.Clock;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.utils.DateUtils;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class WorkHistoryTest {
    /**
     * One hour in milliseconds. Every stored time below is mMonday plus a multiple of it.
     */
    private static final long HOUR = 3600000L;

    private final WorkLogRepository mRepository =
            new WorkLogRepository(new DatabaseHelper(RuntimeEnvironment.getApplication()));
    /**
     * Start of the current week from DateUtils. Tuesday is taken as 24 hours later.
     */
    private final long mMonday = DateUtils.getThisWeekStartTime();
    private Job mJob;
    /**
     * Null until openHistoryPage launches the app, then reused for the rest of the test.
     */
    private ActivityController<? extends Activity> mMain;
    /**
     * Kept from openDetails so returnToHistory can match the result to the intent that started the
     * screen.
     */
    private Intent mDetailsIntent;

    @Before
    public void storeJob() {
        mJob = new Job("Office");
        // Saved as the selected job before any launch, so the logs stored for it are the ones the
        // app opens with.
        mJob.setSelectedJob(true);
        mRepository.saveJob(mJob);
    }

    @Test
    public void historyShowsEachDayUnderItsHeaderWithTotalsAndStepsByWeek() {
        // Monday has 9:00–11:00 and 13:00–14:30, both stopped, 3.5 hours in all. Tuesday has a log
        // paused after 9:00–9:30.
        store(WorkLog.STATE_STOPPED, mMonday + 9 * HOUR, mMonday + 11 * HOUR);
        store(WorkLog.STATE_STOPPED, mMonday + 13 * HOUR, mMonday + 14 * HOUR + HOUR / 2);
        long tuesday = mMonday + 24 * HOUR;
        store(WorkLog.STATE_PAUSED, tuesday + 9 * HOUR, tuesday + 9 * HOUR + HOUR / 2);

        RecyclerView list = openHistoryPage(0);
        // Rows run newest first: Tuesday's 30 minutes, then Monday's 13:00 log of 1.5 hours, then
        // Monday's 9:00 log of 2 hours.
        assertEquals(3, list.getChildCount());
        assertEquals("0 hr 30 min", text(list.getChildAt(0), R.id.txt_total_time));
        assertEquals("1 hr 30 min", text(list.getChildAt(1), R.id.txt_total_time));
        assertEquals("2 hr 0 min", text(list.getChildAt(2), R.id.txt_total_time));
        // The recording canvas captures the header texts and pulse circles the list and its
        // decorations draw.
        TextCanvas canvas = new TextCanvas(list);
        list.draw(canvas);
        // one header per day, drawn by the sticky header decoration
        assertEquals(1, canvas.count(DateUtils.getStringDateFromMilliseconds(mMonday)));
        assertEquals(1, canvas.count(DateUtils.getStringDateFromMilliseconds(tuesday)));
        // only the ongoing log (on a break) pulses: its ripple draws two circles
        assertEquals(2, canvas.mCircles);

        openHistoryPage(1);
        View weekPage = pageView(1);
        // The week adds up to 2 + 1.5 + 0.5 = 4 hours; averaged over the two days with work, that
        // gives 2 hours.
        assertEquals("4 hr 0 min", text(weekPage, R.id.txt_total_time));
        assertEquals("2 hr 0 min", text(weekPage, R.id.txt_average));
        // Stepping back shows the previous, empty week. Its average reads "-", and waitFor covers
        // the reload.
        weekPage.findViewById(R.id.btn_navigate_before).performClick();
        waitFor(() -> "-".equals(text(pageView(1), R.id.txt_average)));
        assertEquals("0 hr 0 min", text(weekPage, R.id.txt_total_time));
        assertEquals(View.VISIBLE, weekPage.findViewById(R.id.empty_view).getVisibility());
        weekPage.findViewById(R.id.btn_navigate_next).performClick();
        // Stepping forward again must bring back the 4-hour total.
        waitFor(() -> "4 hr 0 min".equals(text(pageView(1), R.id.txt_total_time)));
    }

    @Test
    public void editingATimeAndAddingABreakInTheDetailsSavesTheEvents() {
        // One stopped 9:00–11:00 log gives a 2-hour clock and two timeline blocks, a start and a
        // stop.
        store(WorkLog.STATE_STOPPED, mMonday + 9 * HOUR, mMonday + 11 * HOUR);
        RecyclerView list = openHistoryPage(0);
        WorkLogDetailsActivity details = openDetails(list.getChildAt(0));
        // Advances the main looper two seconds of fake time before the clock's hours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2f, ((Clock) details.findViewById(R.id.clock)).getHours(), 0f);
        ViewGroup timeline = details.findViewById(R.id.container_time_events);
        assertEquals(2, timeline.getChildCount());

        // action_edit toggles editing. This press starts a session, and the press after the
        // refused stop saves it.
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        // The start moves from 9:00 to 8:00.
        pickTime(details, timeline.getChildAt(0), 8, 0);
        // Adding a break after the first block inserts a pause and a resume, so the timeline grows
        // from two blocks to four.
        timeline.getChildAt(0).findViewById(R.id.btn_add_break).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, timeline.getChildCount());
        // The resume is set to 10:00. The pause keeps the 9:30 time the stored events show.
        pickTime(details, timeline.getChildAt(2), 10, 0);
        // an end before the resumed work overlaps it and is refused
        String end = text(timeline.getChildAt(3), R.id.txt_time);
        // A stop at 9:00 would come before the 10:00 resume, so a toast refuses it and the block
        // keeps its old text.
        pickTime(details, timeline.getChildAt(3), 9, 0);
        assertEquals("Time invervals overlap", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(timeline.getChildAt(3), R.id.txt_time));
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        // a later edit session discarded leaves the saved one reported
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        // One back ends the unsaved session and the next finishes the screen. The result still
        // reports the earlier save.
        details.onBackPressed();
        details.onBackPressed();
        assertEquals(WorkLogDetailsActivity.RESULT_CODE_WORK_LOG_EDITED, shadowOf(details).getResultCode());
        returnToHistory(details);

        WorkLog stored = mRepository.getAllWorkLogsForJobId(mJob.getId()).get(0);
        // Stored order is start 8:00, pause 9:30, start 10:00, stop 11:00, and the log's start
        // follows the first event.
        long[] times = {mMonday + 8 * HOUR, mMonday + 9 * HOUR + HOUR / 2, mMonday + 10 * HOUR, mMonday + 11 * HOUR};
        int[] types = {WorkLogTimeEvent.EVENT_START, WorkLogTimeEvent.EVENT_PAUSE, WorkLogTimeEvent.EVENT_START,
                WorkLogTimeEvent.EVENT_STOP};
        assertEquals(4, stored.getWorkLogTimeEvents().size());
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], stored.getWorkLogTimeEvents().get(i).getEventType());
            assertEquals(times[i], stored.getWorkLogTimeEvents().get(i).getTimeMilliseconds());
        }
        assertEquals(mMonday + 8 * HOUR, stored.getStartTime());
        // Work from 8:00 to 9:30 plus 10:00 to 11:00 gives "2 hr 30 min" once the list reloads.
        waitFor(() -> "2 hr 30 min".equals(text(openHistoryPage(0).getChildAt(0), R.id.txt_total_time)));
    }

    @Test
    public void removingABreakAndDeletingALog() {
        // Four times on a stopped log give start 9:00, pause 10:00, start 10:30, and stop 12:00.
        store(WorkLog.STATE_STOPPED, mMonday + 9 * HOUR, mMonday + 10 * HOUR, mMonday + 10 * HOUR + HOUR / 2,
                mMonday + 12 * HOUR);
        WorkLogDetailsActivity details = openDetails(openHistoryPage(0).getChildAt(0));
        ViewGroup timeline = details.findViewById(R.id.container_time_events);
        assertEquals(4, timeline.getChildCount());
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        // Clearing the break on the pause block removes both the pause and its resume, leaving two
        // blocks.
        timeline.getChildAt(1).findViewById(R.id.btn_clear_break).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, timeline.getChildCount());
        // back while editing discards the change
        details.onBackPressed();
        assertEquals(4, timeline.getChildCount());
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        timeline.getChildAt(1).findViewById(R.id.btn_clear_break).performClick();
        ShadowLooper.idleMainLooper();
        // This second press saves the edit, so the stored log has only a start and a stop, with
        // the stop still at 12:00.
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        List<WorkLogTimeEvent> events = mRepository.getAllWorkLogsForJobId(mJob.getId()).get(0).getWorkLogTimeEvents();
        assertEquals(2, events.size());
        assertEquals(mMonday + 12 * HOUR, events.get(1).getTimeMilliseconds());

        details.onOptionsItemSelected(menu(details).findItem(R.id.action_delete));
        // Deleting finishes the screen. Once the result is handed back, the job has no logs and
        // the page shows its empty view.
        assertTrue(details.isFinishing());
        returnToHistory(details);
        assertEquals(0, mRepository.getAllWorkLogsForJobId(mJob.getId()).size());
        assertEquals(0, openHistoryPage(0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pageView(0).findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void addingALogByHandStoresOneRow() {
        openHistoryPage(0);
        // The history tab's add button opens details with no stored log, so the delete item is
        // hidden.
        WorkLogDetailsActivity details = openDetails(mMain.get().findViewById(R.id.btn_add_worklog_entry));
        assertFalse(menu(details).findItem(R.id.action_delete).isVisible());
        ViewGroup timeline = details.findViewById(R.id.container_time_events);
        // The start is picked as 00:00. The stored start, with seconds and milliseconds cleared,
        // must equal today's midnight.
        pickTime(details, timeline.getChildAt(0), 0, 0);
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        // saved a second time in the same visit, the new log stays one row
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        details.onOptionsItemSelected(menu(details).findItem(R.id.action_edit));
        List<WorkLog> stored = mRepository.getAllWorkLogsForJobId(mJob.getId());
        assertEquals(1, stored.size());
        assertEquals(new DateTime().withTimeAtStartOfDay().getMillis(),
                new DateTime(stored.get(0).getStartTime()).withSecondOfMinute(0).withMillisOfSecond(0).getMillis());
        details.onBackPressed();
        // Leaving reports a new log and its id in EXTRA_WORK_LOG_ID. The -1 default would mean the
        // id is missing.
        assertEquals(WorkLogDetailsActivity.RESULT_CODE_NEW_WORK_LOG_ADDED, shadowOf(details).getResultCode());
        assertEquals(stored.get(0).getId(), shadowOf(details).getResultIntent()
                .getIntExtra(WorkLogDetailsActivity.EXTRA_WORK_LOG_ID, -1));
        returnToHistory(details);
        // Once the result is back, the list shows that single log.
        assertEquals(1, openHistoryPage(0).getChildCount());
    }

    /** Clicks a view of the history tab and builds the details screen the app starts for it. */
    private WorkLogDetailsActivity openDetails(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Kept so returnToHistory can hand the result back against the same intent.
        mDetailsIntent = shadowOf(mMain.get()).getNextStartedActivity();
        // Main is paused while details is in front; returnToHistory resumes it.
        mMain.pause();
        assertEquals(WorkLogDetailsActivity_.class.getName(), mDetailsIntent.getComponent().getClassName());
        WorkLogDetailsActivity details = Robolectric.buildActivity(WorkLogDetailsActivity_.class, mDetailsIntent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    /** Hands the finished details screen's result back to the app, as the system does, and resumes it. */
    private void returnToHistory(WorkLogDetailsActivity details) {
        assertTrue(details.isFinishing());
        // The result is delivered against the stored intent, then main is resumed so the history
        // tab reacts as on a real return.
        shadowOf(mMain.get()).receiveResult(mDetailsIntent, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        mMain.resume();
        ShadowLooper.idleMainLooper();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    /** Taps the time of a timeline block and confirms the picker set to the given hour and minute. */
    private static void pickTime(WorkLogDetailsActivity details, View block, int hour, int minute) {
        block.findViewById(R.id.txt_time).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a DialogFragment tagged dialogDatePicker and is confirmed through its
        // btn_start_work button. setHour takes 0–23.
        DialogFragment picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialogDatePicker");
        TimePicker timePicker = picker.getDialog().findViewById(R.id.time_picker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        picker.getDialog().findViewById(R.id.btn_start_work).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void store(int state, long... times) {
        // The first time is a start, and the last is a stop only on a stopped log. Between them,
        // odd indexes are pauses and even ones resumes. For example, two times on a paused log
        // give start then pause. Start and end come from the first and last entries, so at least
        // one time is needed.
        WorkLog workLog = new WorkLog();
        workLog.setJobId(mJob.getId());
        workLog.setState(state);
        workLog.setStartTime(times[0]);
        workLog.setEndTime(times[times.length - 1]);
        for (int i = 0; i < times.length; i++) {
            WorkLogTimeEvent event = new WorkLogTimeEvent();
            event.setEventType(i == 0 ? WorkLogTimeEvent.EVENT_START
                    : i == times.length - 1 && state == WorkLog.STATE_STOPPED ? WorkLogTimeEvent.EVENT_STOP
                    : i % 2 == 1 ? WorkLogTimeEvent.EVENT_PAUSE : WorkLogTimeEvent.EVENT_START);
            event.setTimeMilliseconds(times[i]);
            workLog.getWorkLogTimeEvents().add(event);
        }
        mRepository.saveWorkLog(workLog);
    }

    /** Launches the app, opens the history tab and the given page, and returns its list once filled. */
    private RecyclerView openHistoryPage(int page) {
        // Launches and selects the history tab only once per test. Later calls just switch the
        // page.
        if (mMain == null) {
            mMain = Launcher.launch();
            ((TabLayout) mMain.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
            ShadowLooper.idleMainLooper();
        }
        ((ViewPager) mMain.get().findViewById(R.id.work_history_view_pager)).setCurrentItem(page, false);
        // Waits until the page exists and its adapter holds as many items as the repository has
        // for the job. Only the counts are compared.
        int stored = mRepository.getAllWorkLogsForJobId(mJob.getId()).size();
        waitFor(() -> pageView(page) != null && ((RecyclerView) pageView(page).findViewById(R.id.work_log_list))
                .getAdapter().getItemCount() == stored);
        ShadowLooper.idleMainLooper();
        return pageView(page).findViewById(R.id.work_log_list);
    }

    private View pageView(int page) {
        ViewPager pager = mMain.get().findViewById(R.id.work_history_view_pager);
        // The returned view is null until the page's fragment has created it, which
        // openHistoryPage waits for.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static String text(View parent, int id) {
        // Newlines become spaces, so a total split over two lines compares equal to "2 hr 0 min".
        return ((TextView) parent.findViewById(id)).getText().toString().replace('\n', ' ');
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 20-second wall-clock limit. Each pass idles the main looper, then sleeps 10 ms to let
        // other threads progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test rather than ending the wait early.
                throw new AssertionError(e);
            }
        }
    }

    /** Records the texts and circles a view draws. */
    private static class TextCanvas extends Canvas {
        /**
         * Every string passed to the drawText overload below is recorded, in draw order.
         */
        final List<String> mTexts = new ArrayList<>();
        int mCircles;

        TextCanvas(View view) {
            // Backed by a bitmap of the view's size, so the view must already be laid out with a
            // width and height above zero.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        }

        /**
         * Counts exact matches, so a header drawn twice for one day would give 2.
         */
        int count(String text) {
            int count = 0;
            for (String drawn : mTexts) {
                count += drawn.equals(text) ? 1 : 0;
            }
            return count;
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // Only this overload is recorded. Text drawn through other drawText overloads goes to
            // Canvas and is not counted.
            mTexts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Only the number of circles is kept, which the pulse check compares with 2.
            mCircles++;
        }
    }
}
