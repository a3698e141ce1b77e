/*
 * Builds a CSV export of one selected job's work logs and holds the export screen's choices. The
 * screen sets the range option, custom dates, job and column flags through setters.
 * exportExcelFile then turns the range option into a start and end time and fetches the matching
 * logs from WorkLogManager. It writes a header row, one row per log, a blank row and a totals row
 * to a fixed file in the app's files directory. Month boundaries are computed once, when the
 * object is constructed. setSelectedJob must run before exporting, because the query reads the
 * selected job's id.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import au.com.bytecode.opencsv.CSVWriter;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.managers.WorkLogManager;
import com.galnovia.worklog.utils.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ExportWorkLogsActivityViewModel {

    /**
     * Range option: 0 is this month, 1 last month, 2 all time and 3 the custom dates; any other
     * value leaves both bounds at 0.
     */
    private int mSpinnerSelectedOptionPosition;
    private long mThisMonthStartTime;
    private long mThisMonthEndTime;
    private long mLastMonthStartTime;
    private long mLastMonthEndTime;
    /**
     * Both custom bounds start at construction time, so the custom range has zero width until the
     * screen sets it.
     */
    private long mCustomDateStartTime;
    private long mCustomDateEndTime;
    /**
     * Filled lazily by getJobList and then reused.
     */
    private ArrayList<Job> mJobList;
    private Job mSelectedJob;
    private boolean mExportIncome;
    private boolean mExportJobTitle;
    private Context mContext;
    private WorkLogManager mWorkLogManager;
    private SettingsRepository mSettingsRepository;

    @Inject
    public ExportWorkLogsActivityViewModel(Context context, WorkLogManager workLogManager, SettingsRepository settingsRepository) {
        initDateRanges();
        mContext = context;
        mWorkLogManager = workLogManager;
        mSettingsRepository = settingsRepository;
    }

    /**
     * Reads the month boundaries from DateUtils once, so an export uses the months as they were
     * when this object was built.
     */
    private void initDateRanges() {
        mThisMonthStartTime = DateUtils.getThisMonthStartTime();
        mThisMonthEndTime = DateUtils.getThisMonthEndTime();
        mLastMonthStartTime = DateUtils.getLastMonthStartTime();
        mLastMonthEndTime = DateUtils.getLastMonthEndTime();
        mCustomDateStartTime = System.currentTimeMillis();
        mCustomDateEndTime = System.currentTimeMillis();
    }

    public long getThisMonthStartTime() {
        return mThisMonthStartTime;
    }

    public long getThisMonthEndTime() {
        return mThisMonthEndTime;
    }

    public long getLastMonthStartTime() {
        return mLastMonthStartTime;
    }

    public long getLastMonthEndTime() {
        return mLastMonthEndTime;
    }

    public void setSpinnerSelectedOptionPosition(int spinnerSelectedOptionPosition) {
        mSpinnerSelectedOptionPosition = spinnerSelectedOptionPosition;
    }

    public long getCustomDateEndTime() {
        return mCustomDateEndTime;
    }

    public long getCustomDateStartTime() {
        return mCustomDateStartTime;
    }

    public void setCustomStartDate(long customStartDate) {
        mCustomDateStartTime = customStartDate;
    }

    public void setCustomEndDate(long customEndDate) {
        mCustomDateEndTime = customEndDate;
    }

    /**
     * Picks the time range, queries the logs, then writes each row with a running column index so
     * the optional columns shift the later ones. Times and incomes are summed for the totals row.
     */
    public File exportExcelFile() throws IOException {


        long startTime = 0L;
        long endTime = 0L;

        if (mSpinnerSelectedOptionPosition == 0) {
            startTime = mThisMonthStartTime;
            endTime = mThisMonthEndTime;
        } else if (mSpinnerSelectedOptionPosition == 1) {
            startTime = mLastMonthStartTime;
            endTime = mLastMonthEndTime;
        } else if (mSpinnerSelectedOptionPosition == 2) {
            startTime = 0L;
            // A range from 0 to Long.MAX_VALUE takes in every timestamp.
            endTime = Long.MAX_VALUE;
        } else if (mSpinnerSelectedOptionPosition == 3) {
            startTime = mCustomDateStartTime;
            endTime = mCustomDateEndTime;
        }

        List<WorkLog> workLogList = mWorkLogManager.getWorkLogListInDateRangeForJobId(startTime, endTime, true, mSelectedJob.getId());

        File file = new File(mContext.getFilesDir(), "My-Work-Hours.csv");

        // Removes the previous export, so each call replaces the same file.
        if (file.exists()) {
            file.delete();
        }
        CSVWriter csvWriter = new CSVWriter(new FileWriter(file.getAbsolutePath()), ',');

        // Start time, End time, Breaks and Total time are always present, and each optional column
        // adds one, so a row holds 4 to 6 fields.
        int columns = 4;
        if (mExportIncome) {
            columns += 1;
        }

        if (mExportJobTitle) {
            columns += 1;
        }


        // Header order is Start, End, optional Job title, Breaks, Total, optional Income. For
        // example, with a title and no income there are 5 columns, with Breaks at 3 and Total at
        // 4.
        String[] columnsHeadersArray = new String[columns];
        columnsHeadersArray[0] = "Start time";
        columnsHeadersArray[1] = "End time";
        int tempColumnPosition = 2;
        if (mExportJobTitle) {
            columnsHeadersArray[tempColumnPosition] = "Job title";
            tempColumnPosition += 1;
        }

        columnsHeadersArray[tempColumnPosition] = "Breaks";

        tempColumnPosition += 1;
        columnsHeadersArray[tempColumnPosition] = "Total time";

        // After this step the index points at the Income slot, which exists only when income is
        // exported.
        tempColumnPosition += 1;
        if (mExportIncome) {
            columnsHeadersArray[tempColumnPosition] = "Income";
        }

        csvWriter.writeNext(columnsHeadersArray);
        // Running sums that feed the totals row after the loop.
        long recordValueTotalTime = 0L;
        float totalMoneyEarned = 0;
        DateTimeFormatter dtf = null;
        // Times follow the app's 12 or 24 hour setting.
        if (mSettingsRepository.isUse24HourFormat()) {
            dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withLocale(Locale.getDefault());
        } else {
            dtf = DateTimeFormat.forPattern("yyyy-MM-dd hh:mm:ss a").withLocale(Locale.getDefault());
        }

        // Keeps the currency of the last row that had a job; the totals row uses it.
        String currencySymbol = "";
        // Shows at most two decimals and drops trailing zeros, so 12.5 prints as 12.5 and 12.0
        // prints as 12.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        for (WorkLog wl : workLogList) {
            List<WorkLogTimeEvent> timeEvents = wl.getWorkLogTimeEvents();

            String startTimeValue = "";
            String endTimeValue = "";
            // The start is taken only from the first event. The end is the last stop event found,
            // so a log with no stop event gets an empty end cell.
            for (int i = 0; i < timeEvents.size(); i++) {

                // event type 0 starts the work log, event type 2 ends it
                if (i == 0 && timeEvents.get(i).getEventType() == WorkLogTimeEvent.EVENT_START) {
                    startTimeValue = dtf.print(timeEvents.get(i).getTimeMilliseconds());
                }
                if (timeEvents.get(i).getEventType() == WorkLogTimeEvent.EVENT_STOP) {
                    endTimeValue = dtf.print(timeEvents.get(i).getTimeMilliseconds());
                }
            }

            // This duration feeds the row text, the running total and the income.
            long totalTimeInMilliSeconds = DateUtils.getTotalTimeOngoingWorkLog(wl);

            recordValueTotalTime = recordValueTotalTime + totalTimeInMilliSeconds;
            // Example: 3,725,000 ms gives 3725 s, which is 1hr 2min 5sec.
            long elapsedSeconds = totalTimeInMilliSeconds / 1000;
            long seconds = elapsedSeconds % 60;
            long minutes = (elapsedSeconds / 60) % 60;
            long hours = elapsedSeconds / 3600;

            String totalTimeValue = hours + "hr " + minutes + "min " + seconds + "sec";

            // Looked up per log. A missing job leaves the title and income cells empty.
            Job tempJob = mWorkLogManager.getJobById(wl.getJobId());

            String[] dataRecord = new String[columns];
            dataRecord[0] = startTimeValue;
            dataRecord[1] = endTimeValue;
            tempColumnPosition = 2;
            if (mExportJobTitle) {
                if (tempJob != null) {
                    dataRecord[tempColumnPosition] = tempJob.getJobTitle();
                } else {
                    dataRecord[tempColumnPosition] = "";
                }
                tempColumnPosition += 1;
            }
            dataRecord[tempColumnPosition] = getBreaksTimeFroWorkLogTimeEvents(timeEvents);
            tempColumnPosition += 1;
            dataRecord[tempColumnPosition] = totalTimeValue;
            tempColumnPosition += 1;
            if (mExportIncome) {
                if (tempJob != null) {
                    // Income uses whole seconds. For example, 5400 s at 20 per hour gives 1.5 × 20
                    // = 30.
                    float incomeForThisJob = elapsedSeconds / 3600.0f * tempJob.getRevenuePerHour();
                    totalMoneyEarned += incomeForThisJob;
                    String incomeFormatted = "";
                    if (tempJob.getCurrency() != null) {
                        incomeFormatted = df.format(incomeForThisJob) + " " + tempJob.getCurrency();
                    } else {
                        incomeFormatted = df.format(incomeForThisJob);
                    }
                    currencySymbol = tempJob.getCurrency();
                    dataRecord[tempColumnPosition] = incomeFormatted;
                } else {
                    dataRecord[tempColumnPosition] = "";
                }
            }
            csvWriter.writeNext(dataRecord);
        }

        // Blank row between the data rows and the totals row.
        csvWriter.writeNext(new String[columns]);

        long elapsedSeconds = recordValueTotalTime / 1000;
        long seconds = elapsedSeconds % 60;
        long minutes = (elapsedSeconds / 60) % 60;
        long hours = elapsedSeconds / 3600;

        String totalTimeWithLetters = hours + "hr " + minutes + "min " + seconds + "sec";

        String[] dataRecord = new String[columns];
        // Puts the total time under the Total time column, which is index 4 when the job title
        // column is present and 3 otherwise. The income total goes in the next column.
        tempColumnPosition = mExportJobTitle ? 4 : 3;
        dataRecord[tempColumnPosition] = totalTimeWithLetters;
        tempColumnPosition += 1;
        if (mExportIncome) {
            // When the last currency seen is null, only the number is written.
            dataRecord[tempColumnPosition] = currencySymbol != null
                    ? df.format(totalMoneyEarned) + " " + currencySymbol : df.format(totalMoneyEarned);
        }
        csvWriter.writeNext(dataRecord);
        // Closing flushes the writer before the file is handed back.
        csvWriter.close();

        return file;
    }

    /**
     * Builds one line per pause event that has a following event, as "pause - next = duration",
     * with lines joined by newlines. A pause that is the last event is skipped. Times use a
     * time-only pattern that follows the 12 or 24 hour setting.
     */
    private String getBreaksTimeFroWorkLogTimeEvents(List<WorkLogTimeEvent> timeEvents) {

        DateTimeFormatter dtf = null;

        if (mSettingsRepository.isUse24HourFormat()) {
            dtf = DateTimeFormat.forPattern("HH:mm:ss").withLocale(Locale.getDefault());
        } else {
            dtf = DateTimeFormat.forPattern("hh:mm:ss a").withLocale(Locale.getDefault());
        }

        String breaksTimeValue = "";
        for (int i = 0; i < timeEvents.size(); i++) {
            // event type 1 begins a break that lasts until the next event
            if (timeEvents.get(i).getEventType() == WorkLogTimeEvent.EVENT_PAUSE) {
                if (i + 1 < timeEvents.size()) {
                    if (!breaksTimeValue.isEmpty()) {
                        breaksTimeValue = breaksTimeValue + "\n";
                    }
                    WorkLogTimeEvent timeEvent1 = timeEvents.get(i);
                    WorkLogTimeEvent timeEvent2 = timeEvents.get(i + 1);
                    String time1 = dtf.print(timeEvent1.getTimeMilliseconds());
                    String time2 = dtf.print(timeEvent2.getTimeMilliseconds());
                    // The duration is the gap in milliseconds between the pause and the event
                    // after it.
                    String totalTime = DateUtils.getBreakTotalTime(timeEvent2.getTimeMilliseconds() - timeEvent1.getTimeMilliseconds(), false).toString();
                    breaksTimeValue += time1;
                    breaksTimeValue += " - ";
                    breaksTimeValue += time2;
                    breaksTimeValue += " = ";
                    breaksTimeValue += totalTime;
                }
            }
        }

        return breaksTimeValue;
    }

    /**
     * Loads all jobs once into this object's own list. Later calls return that same list even if
     * jobs have changed since.
     */
    public ArrayList<Job> getJobList() {

        if (mJobList == null) {
            mJobList = new ArrayList<>();
            mJobList.addAll(mWorkLogManager.getAllJobs());
        }
        return mJobList;
    }

    public void setExportIncome(boolean exportIncome) {
        mExportIncome = exportIncome;
    }

    public void setExportJobTitle(boolean exportJobTitle) {
        mExportJobTitle = exportJobTitle;
    }

    /**
     * Read from settings on every call, not cached.
     */
    public boolean isPremiumApp() {
        return mSettingsRepository.isAppPremium();
    }

    public void setSelectedJob(Job selectedJob) {
        mSelectedJob = selectedJob;
    }
}
