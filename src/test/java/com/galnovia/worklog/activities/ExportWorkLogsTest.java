/*
 * Robolectric tests of the work-log export screen, reached through openExport the way a user
 * reaches it: the timer tab's toolbar action starts ExportWorkLogsActivity_, and the tests build
 * the activity from that started intent. One test checks that without premium the export shows a
 * panel leading to settings and writes no file. Another checks that the custom date-range dialog
 * still answers its buttons after the activity is recreated. The last seeds jobs and logs through
 * WorkLogRepository, sets a custom range and a job, then calls the view model's exportExcelFile
 * directly and compares the CSV rows it reads back, with and without the income column.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import au.com.bytecode.opencsv.CSVReader;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportWorkLogsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Opens the export screen from the timer tab's menu, as a user does. */
    private ActivityController<ExportWorkLogsActivity_> openExport() {
        Activity main = Launcher.launch().get();
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_export_work_logs, 0);
        // The menu action only records the started intent in the shadow, so the export activity is
        // built from that intent to keep any extras the main screen put on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ExportWorkLogsActivity_> export =
                Robolectric.buildActivity(ExportWorkLogsActivity_.class, intent).setup();
        // setup runs create, start and resume; idling then runs whatever those callbacks posted to
        // the main looper before the test touches the views.
        ShadowLooper.idleMainLooper();
        return export;
    }

    @Test
    public void nonPremiumExportShowsTheNotPremiumPanelWritesNoFileAndLeadsToSettings() {
        ExportWorkLogsActivity_ export = openExport().get();
        // Without premium, starting the export must show the not-premium panel instead of the wait
        // indicator and leave no CSV under the files directory, the same file name the last test
        // shares through the FileProvider.
        export.findViewById(R.id.btn_start_export).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, export.findViewById(R.id.container_app_not_premium).getVisibility());
        assertEquals(View.GONE, export.findViewById(R.id.container_please_wait).getVisibility());
        assertFalse(new File(mContext.getFilesDir(), "My-Work-Hours.csv").exists());

        export.findViewById(R.id.btn_fix_app_not_premium).performClick();
        // Advances the main looper clock by 200 ms so any delayed post from the button runs before
        // the next started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SettingsActivity_.class.getName(),
                shadowOf(export).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds and saves one log for the job; minutesAndTypes holds pairs of minute offset from
     * start and event type, so it must have an even length or minutesAndTypes[i + 1] reads past
     * the end. For example 0, 0, 90, 2 gives two events, one at the start and one 90 minutes
     * later.
     */
    private static WorkLog log(WorkLogRepository repository, Job job, int state, DateTime start, int... minutesAndTypes) {
        WorkLog workLog = new WorkLog();
        workLog.setJobId(job.getId());
        workLog.setState(state);
        workLog.setStartTime(start.getMillis());
        for (int i = 0; i < minutesAndTypes.length; i += 2) {
            WorkLogTimeEvent event = new WorkLogTimeEvent();
            event.setTimeMilliseconds(start.plusMinutes(minutesAndTypes[i]).getMillis());
            event.setEventType(minutesAndTypes[i + 1]);
            // Each event points back at its log and sits in the log's list, so both sides of the
            // link are set before saveWorkLog.
            event.setWorkLog(workLog);
            workLog.getWorkLogTimeEvents().add(event);
        }
        repository.saveWorkLog(workLog);
        return workLog;
    }

    private static List<String[]> read(File file) throws Exception {
        // try-with-resources closes the reader even when parsing throws.
        try (CSVReader reader = new CSVReader(new FileReader(file))) {
            return reader.readAll();
        }
    }

    /**
     * Turns each row into Arrays.toString form such as [a, b], so a whole file compares as one
     * list with readable failure output; an empty cell shows as nothing between commas.
     */
    private static List<String> texts(List<String[]> rows) {
        List<String> texts = new ArrayList<>();
        for (String[] row : rows) {
            texts.add(Arrays.toString(row));
        }
        return texts;
    }

    @Test
    public void aRangePickerRestoredWithTheScreenStillAnswersItsButtons() {
        ActivityController<ExportWorkLogsActivity_> export = openExport();
        ((Spinner) export.get().findViewById(R.id.spinner_date)).setSelection(3);
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one from saved state, so the dialog now
        // comes back through the fragment manager rather than from the spinner.
        export.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment restored = (DialogFragment) export.get().getSupportFragmentManager().getFragments().get(0);
        // The restored dialog is the first fragment, and its first child page holds the button; if
        // the restored dialog lost its button handling, the click would leave it added.
        restored.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.first_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(restored.isAdded());
    }

    @Test
    public void exportBehindThePremiumCheckWritesTheChosenJobsFinishedLogsInTheRangeWithTotals() throws Exception {
        // Pins the system 12/24-hour setting to 24 before any screen opens, matching expected
        // times such as 09:00:00 and 10:30:00.
        Settings.System.putString(mContext.getContentResolver(), Settings.System.TIME_12_24, "24");
        WorkLogRepository repository = new WorkLogRepository(new DatabaseHelper(mContext));
        Job office = new Job("Office");
        office.setRevenuePerHour(20f);
        office.setCurrency("EUR");
        repository.saveJob(office);
        Job shop = new Job("Shop");
        repository.saveJob(shop);
        DateTime march5 = new DateTime(2024, 3, 5, 9, 0);
        // 9:00 start, 10:00 break, 10:15 resume, 11:00 stop: 1 h 45 min of work.
        log(repository, office, WorkLog.STATE_STOPPED, march5, 0, 0, 60, 1, 75, 0, 120, 2);
        // A week after the first log, 90 minutes with no break. The month-later log falls outside
        // the range, the paused one is unfinished and the shop log belongs to the other job, so
        // only these two office logs are expected.
        log(repository, office, WorkLog.STATE_STOPPED, march5.plusDays(7), 0, 0, 90, 2);
        log(repository, office, WorkLog.STATE_STOPPED, march5.plusMonths(1), 0, 0, 30, 2);
        log(repository, office, WorkLog.STATE_PAUSED, march5.plusDays(1), 0, 0, 30, 1);
        log(repository, shop, WorkLog.STATE_STOPPED, march5, 0, 0, 45, 2);

        ExportWorkLogsActivity_ export = openExport().get();
        // Custom range: 1 to 31 March on the picker's two pages.
        ((Spinner) export.findViewById(R.id.spinner_date)).setSelection(3);
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) export.getSupportFragmentManager().findFragmentByTag("dialogDatePicker");
        List<Fragment> pages = picker.getChildFragmentManager().getFragments();
        ((DatePicker) pages.get(0).getView().findViewById(R.id.date_picker_view)).updateDate(2024, 2, 1);
        ((DatePicker) pages.get(1).getView().findViewById(R.id.date_picker_view)).updateDate(2024, 2, 31);
        // updateDate takes zero-based months, so 2 above is the third month; the second page's
        // button then confirms the range.
        pages.get(1).getView().findViewById(R.id.second_button).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming relabels the custom entry with text that starts with Custom ( and carries the
        // chosen range.
        assertTrue(((String) ((Spinner) export.findViewById(R.id.spinner_date)).getItemAtPosition(3)).startsWith("Custom ("));
        Spinner jobs = export.findViewById(R.id.spinner_job);
        // Selects the office job by id rather than by position, since the spinner's order is set
        // by the screen.
        for (int i = 0; i < jobs.getCount(); i++) {
            if (((Job) jobs.getItemAtPosition(i)).getId() == office.getId()) {
                jobs.setSelection(i);
            }
        }
        ShadowLooper.idleMainLooper();

        // Rows come out latest first, then an empty row, then the total: 1 h 30 min plus 1 h 45
        // min gives 3 h 15 min. The break is written as its start and end times followed by its
        // length.
        List<String[]> rows = read(export.mViewModel.exportExcelFile());
        assertEquals(Arrays.asList(
                "[Start time, End time, Breaks, Total time]",
                "[2024-03-12 09:00:00, 2024-03-12 10:30:00, , 1hr 30min 0sec]",
                "[2024-03-05 09:00:00, 2024-03-05 11:00:00, 10:00:00 - 10:15:00 = 15min 0sec, 1hr 45min 0sec]",
                "[, , , ]",
                "[, , , 3hr 15min 0sec]"), texts(rows));

        // Turning income on adds a column priced at the office rate of 20 per hour: 1.5 h gives 30
        // EUR and 1.75 h gives 35 EUR, for a total of 65 EUR.
        export.findViewById(R.id.switch_export_income).performClick();
        // The file is exported again with the switch on. getUriForFile throws
        // IllegalArgumentException when no path configured for the provider holds the file, so the
        // check fails loudly if the export is written elsewhere.
        File file = export.mViewModel.exportExcelFile();
        // The share goes through the manifest's FileProvider, which must cover the file.
        assertEquals("content://com.galnovia.worklog.provider/files/My-Work-Hours.csv",
                FileProvider.getUriForFile(export, export.getPackageName() + ".provider", file).toString());
        rows = read(file);
        assertEquals(Arrays.asList(
                "[Start time, End time, Breaks, Total time, Income]",
                "[2024-03-12 09:00:00, 2024-03-12 10:30:00, , 1hr 30min 0sec, 30 EUR]",
                "[2024-03-05 09:00:00, 2024-03-05 11:00:00, 10:00:00 - 10:15:00 = 15min 0sec, 1hr 45min 0sec, 35 EUR]",
                "[, , , , ]",
                "[, , , 3hr 15min 0sec, 65 EUR]"), texts(rows));
    }
}
