package com.galnovia.worklog.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.JobListActivity_;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final WorkLogRepository mRepository = new WorkLogRepository(new DatabaseHelper(mApp));
    private final ShadowAppWidgetManager mWidgets = Shadows.shadowOf(AppWidgetManager.getInstance(mApp));

    @Test
    public void widgetButtonsStartPauseResumeAndEndTheSelectedJobsLog() throws Exception {
        Job job = new Job("Shop");
        job.setSelectedJob(true);
        mRepository.saveJob(job);
        int widgetId = mWidgets.createWidget(WorkLogWidgetProvider.class, R.layout.widget);
        assertEquals("Shop", text(widgetId, R.id.txt_job_title));
        assertEquals("Ready for work?", text(widgetId, R.id.txt_total_time));

        // The provider's alarm goes to WidgetUpdateBroadcastReceiver, which redraws the widget.
        job.setJobTitle("Bakery");
        mRepository.saveJob(job);
        Shadows.shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Bakery", text(widgetId, R.id.txt_job_title));

        click(widgetId, R.id.btn_start_work);
        WorkLog workLog = mRepository.getActiveWorkLogForJobId(job.getId());
        assertEquals(1, workLog.getState());
        assertEquals(Arrays.asList(0), eventTypes(workLog));
        assertEquals("0 hr 0 min - Ongoing", text(widgetId, R.id.txt_total_time));
        assertEquals(View.VISIBLE, mWidgets.getViewFor(widgetId).findViewById(R.id.btn_take_a_break).getVisibility());

        click(widgetId, R.id.btn_take_a_break);
        workLog = mRepository.getWorkLogById(workLog.getId());
        assertEquals(2, workLog.getState());
        assertEquals(Arrays.asList(0, 1), eventTypes(workLog));
        assertEquals("0 hr 0 min - Break", text(widgetId, R.id.txt_total_time));

        click(widgetId, R.id.btn_resume_work);
        workLog = mRepository.getWorkLogById(workLog.getId());
        assertEquals(1, workLog.getState());
        assertEquals(Arrays.asList(0, 1, 0), eventTypes(workLog));
        assertEquals(workLog.getWorkLogTimeEvents().get(0).getTimeMilliseconds(), workLog.getStartTime());
        assertEquals("0 hr 0 min - Ongoing", text(widgetId, R.id.txt_total_time));

        click(widgetId, R.id.btn_end_work);
        workLog = mRepository.getWorkLogById(workLog.getId());
        assertEquals(4, workLog.getState());
        assertEquals(Arrays.asList(0, 1, 0, 2), eventTypes(workLog));
        assertEquals("Ready for work?", text(widgetId, R.id.txt_total_time));

        click(widgetId, R.id.image);
        assertEquals(MainActivity_.class.getName(),
                Shadows.shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        click(widgetId, R.id.txt_job_title);
        assertEquals(JobListActivity_.class.getName(),
                Shadows.shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endingAPausedLogEndsItAtThePause() {
        Job job = new Job("Shop");
        job.setSelectedJob(true);
        mRepository.saveJob(job);
        int widgetId = mWidgets.createWidget(WorkLogWidgetProvider.class, R.layout.widget);
        click(widgetId, R.id.btn_start_work);
        click(widgetId, R.id.btn_take_a_break);
        click(widgetId, R.id.btn_end_work);
        WorkLog workLog = mRepository.getAllWorkLogsForJobId(job.getId()).get(0);
        assertEquals(Arrays.asList(0, 2), eventTypes(workLog));
        assertEquals(workLog.getWorkLogTimeEvents().get(1).getTimeMilliseconds(), workLog.getEndTime());
    }

    @Test
    public void timerTabActionsRedrawTheWidget() {
        ActivityController<? extends Activity> controller = Launcher.launch();
        Activity activity = controller.get();
        int widgetId = mWidgets.createWidget(WorkLogWidgetProvider.class, R.layout.widget);

        activity.findViewById(R.id.btn_start_pause).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0 hr 0 min - Ongoing", text(widgetId, R.id.txt_total_time));
        activity.findViewById(R.id.btn_stop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ready for work?", text(widgetId, R.id.txt_total_time));
        controller.pause().stop().destroy();
    }

    private void click(int widgetId, int id) {
        mWidgets.getViewFor(widgetId).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int widgetId, int id) {
        return ((TextView) mWidgets.getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    private static List<Integer> eventTypes(WorkLog workLog) {
        List<Integer> types = new ArrayList<>();
        for (WorkLogTimeEvent event : workLog.getWorkLogTimeEvents()) {
            types.add(event.getEventType());
        }
        return types;
    }
}
