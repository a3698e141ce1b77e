/*
 * Formats work durations, times of day and dates as styled text for the app's screens, derives
 * worked time from a work log's time events, and returns epoch-millisecond bounds of today, this
 * week, this month and last month in the default time zone. Worked time comes from
 * getTotalTimeForWorkLog; getTotalTimeOngoingWorkLog adds the running clock, and the widget and
 * list formatters choose between them by the log's state. Duration formatters split milliseconds
 * by integer division into hours, minutes and seconds, wrap them in HTML size tags and parse them
 * with Html.fromHtml. The class has no fields and every method is static.
 */
package com.galnovia.worklog.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.domain.WorkLogTimeEvent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {
    /** A time of day, such as "4:07 PM" or "16:07", in the app's 12/24-hour setting. */
    public static java.text.DateFormat getTimeFormat(Context context) {
        // A new SettingsRepository is read on each call, so a change to the 12/24-hour setting
        // takes effect the next time a format is requested; the skeleton "Hm" asks for 24-hour
        // hours and minutes, "hm" for 12-hour ones, which getBestDateTimePattern reorders and
        // marks with AM/PM as the default locale expects.
        String skeleton = new SettingsRepository(context).isUse24HourFormat() ? "Hm" : "hm";
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton));
    }

    public static String getStringDateFromMilliseconds(long milliseconds) {
        DateTime dateTime = new DateTime(milliseconds);
        DateTimeFormatter formatter;
        // The year is appended only when the timestamp falls in a different calendar year from
        // now, giving the "EEE, MMM d - yyyy" form instead of "EEE, MMM d".
        if (dateTime.getYear() != new DateTime().getYear()) {
            formatter = DateTimeFormat.forPattern("EEE, MMM d - yyyy").withLocale(Locale.getDefault());
        } else {
            formatter = DateTimeFormat.forPattern("EEE, MMM d").withLocale(Locale.getDefault());
        }


        return formatter.print(dateTime);
    }

    /**
     * The three numbers are inserted as given, not normalised, so passing 90 minutes shows "90min"
     * rather than an extra hour.
     */
    public static Spanned getStringTime(int hours, int mins, int secs) {
        return Html.fromHtml("<big><big><big>" + hours + "</big></big></big>" +
                "<small><small>hr</small></small><br>" +
                mins + "<small><small>min</small></small></br> " +
                "<small><small>" + secs + "<small><small>sec</small></small></small></small>");
    }

    /**
     * Same layout as getStringTime, with bold hours and an extra small caption line below the
     * seconds.
     */
    public static Spanned getPieChartFormattedValue(int hours, int mins, int secs) {
        return Html.fromHtml("<b><big><big><big>" + hours + "</big></big></big></b>" +
                "<small><small>hr</small></small><br>" +
                mins + "<small><small>min</small></small></br> " +
                "<small><small>" + secs + "<small><small>sec</small></small></small></small>" +
                "<br><small><small><small><small><small><small>- ADS FREE TIME LEFT -</small></small></small></small></small></small></br>");
    }

    public static Spanned getStringTimeWithoutSeconds(int hours, int mins) {
        return Html.fromHtml("<b><big><big><big>" + hours + "</big></big></big></b>" +
                "<small><small>hr</small></small><br>" +
                mins + "<small><small>min</small></small></br>");
    }

    /**
     * Minutes wrap at 60 while hours are unbounded: 5,430,000 ms is 5430 s, shown as 1 hr 30 min;
     * with a rate of 20 the income is 5430 / 3600 × 20 ≈ 30.1667, printed as "30.17" since at most
     * two fraction digits are kept.
     */
    public static Spanned getSummaryTotalTime(long totalMilliseconds, boolean addIncome, float hourlyRate,
                                              String currency) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);

        // Milliseconds are truncated to whole seconds; the leftover seconds are not shown but
        // still count toward the income.
        long totalSeconds = totalMilliseconds / 1000;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        String value = "<big><big>" + hours + "</big></big> <small><small>hr</small></small> " + minutes +
                " <small><small>min</small></small>";

        if (addIncome) {
            float totalTimeFloat = totalSeconds / (float) 3600;

            value = value.concat("<br><small><small><small><small>Income:</small></small></small></small> <small>" +
                    "<small>" + decimalFormat.format(totalTimeFloat * hourlyRate) + "</small></small> <small><small>" +
                    "<small><small>").concat(currency + "</small></small></small></small></br>");
        }


        return Html.fromHtml(value);
    }

    /**
     * Same income computation as getSummaryTotalTime, prefixed with "Income: " and followed by the
     * currency in smaller text.
     */
    public static Spanned getIncomeFormattedString(long totalMilliseconds, float hourlyRate, String currency) {

        long totalSeconds = totalMilliseconds / 1000;

        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        String value;

        float totalTimeFloat = totalSeconds / (float) 3600;

        value = "Income: " +
                decimalFormat.format(totalTimeFloat * hourlyRate) +
                " <small><small>" + currency + "</small></small>";

        return Html.fromHtml(value);
    }

    /**
     * Identical to getIncomeFormattedString but without the "Income: " prefix.
     */
    public static Spanned getIncomeFormattedStringWithoutStringIncomeInIt(long totalMilliseconds, float hourlyRate, String currency) {

        long totalSeconds = totalMilliseconds / 1000;

        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        String value;

        float totalTimeFloat = totalSeconds / (float) 3600;

        value = decimalFormat.format(totalTimeFloat * hourlyRate) +
                " <small><small>" + currency + "</small></small>";

        return Html.fromHtml(value);
    }


    /**
     * Hours and minutes appear only when non-zero while seconds always appear: 3,725,000 ms gives
     * 1 hr 2 min 5 sec, 3,605,000 ms gives 1 hr 5 sec, and 0 gives 0 sec.
     */
    public static Spanned getBreakTotalTime(long totalMilliseconds, boolean addBreak) {
        long totalSeconds = totalMilliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        String value = "";
        if (hours > 0) {
            value = value.concat("<b><big><big>" + hours + "</big></big></b>" + "<small><small>hr</small></small> ");
        }
        if (minutes > 0) {
            value = value.concat(minutes + "<small><small>min</small></small> ");
        }
        value = value.concat(String.valueOf(seconds)).concat("<small><small>sec</small></small></br>");
        // The optional " Break" label is placed after the seconds.
        if (addBreak)
            value = value.concat(" Break");

        return Html.fromHtml(value);
    }

    /**
     * Stopped logs count only recorded events; other states also add the time since the clock was
     * started.
     */
    public static Spanned getStringTotalTimeForWidget(WorkLog workLog) {
        long totalMilliseconds = 0;

        // state 4: finalized work log
        if (workLog.getState() == WorkLog.STATE_STOPPED) {
            totalMilliseconds = getTotalTimeForWorkLog(workLog);
        } else {
            totalMilliseconds = getTotalTimeOngoingWorkLog(workLog);
        }

        long totalSeconds = totalMilliseconds / 1000;

        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        String value = "<big>" + hours + "</big>" +
                "<small><small> hr </small></small>" + minutes +
                "<small><small> min</small></small>";

        // Only running and paused logs get a status suffix; any other state leaves the string
        // empty and the check below skips it.
        String status = "";
        switch (workLog.getState()) {
            case WorkLog.STATE_RUNNING:
                status = " - Ongoing";
                break;
            case WorkLog.STATE_PAUSED:
                status = " - Break";
                break;
        }
        if (!status.isEmpty()) {
            status = "<small><small>" + status.concat("</small></small>");
            value = value.concat(status);
        }

        return android.text.Html.fromHtml(value);
    }

    /**
     * Picks the total the same way as the widget text but shows hours and minutes on two lines
     * with no status.
     */
    public static Spanned getStringTotalTimeForWorkLogListItem(WorkLog workLog) {
        long totalMilliseconds = 0;

        if (workLog.getState() == WorkLog.STATE_STOPPED) {
            totalMilliseconds = getTotalTimeForWorkLog(workLog);
        } else {
            totalMilliseconds = getTotalTimeOngoingWorkLog(workLog);
        }
        long totalSeconds = totalMilliseconds / 1000;

        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;

        String value = "<big><big>" + hours + "</big></big>" +
                "<small><small> hr</small></small><br>" + minutes +
                "<small><small> min</small></small></br>";

        return android.text.Html.fromHtml(value);
    }

    /**
     * Returns 0 for a null log; stopped and paused logs return the recorded total, and any other
     * state adds now minus clockStartedTime, so a recorded hour plus a clock started 10 minutes
     * ago gives 70 minutes in milliseconds.
     */
    public static long getTotalTimeOngoingWorkLog(WorkLog workLog) {
        if (workLog != null) {
            long ongoingEventTime = workLog.getClockStartedTime();
            long now = System.currentTimeMillis();

            switch (workLog.getState()) {
                case WorkLog.STATE_STOPPED:
                    return getTotalTimeForWorkLog(workLog);

                case WorkLog.STATE_PAUSED:
                    return getTotalTimeForWorkLog(workLog);

                default:
                    // clock still running: add the time since it was started
                    return getTotalTimeForWorkLog(workLog) + (now - ongoingEventTime);
            }
        }
        return 0;

    }

    /**
     * Like getTotalTimeForWorkLog but also counts a gap that ends in an ongoing event unless the
     * preceding event was a pause, so a break ending in an ongoing event is skipped: events at 0,
     * ongoing at 20 min and stop at 60 min give 20 + 40 = 60 minutes.
     */
    public static long getTotalTimeTakingIntoAccountOngoingTimeEvents(WorkLog workLog) {

        long totalTime = 0;
        WorkLogTimeEvent previousEvent = null;
        List<WorkLogTimeEvent> events = workLog.getWorkLogTimeEvents();

        // The events are taken in list order; the first one only sets the baseline, so fewer than
        // two events give 0.
        for (int i = 0; i < events.size(); i++) {

            if (previousEvent != null) {
                int eventType = events.get(i).getEventType();

                // add the time elapsed since the previous event for the counted event types
                switch (eventType) {
                    case WorkLogTimeEvent.EVENT_PAUSE:
                        totalTime = totalTime + (events.get(i).getTimeMilliseconds() -
                                previousEvent.getTimeMilliseconds());
                        break;

                    case WorkLogTimeEvent.EVENT_STOP:
                        totalTime = totalTime + (events.get(i).getTimeMilliseconds() -
                                previousEvent.getTimeMilliseconds());
                        break;

                    case WorkLogTimeEvent.EVENT_ONGOING:
                        if (previousEvent.getEventType() != WorkLogTimeEvent.EVENT_PAUSE)
                            totalTime = totalTime + (events.get(i).getTimeMilliseconds() -
                                    previousEvent.getTimeMilliseconds());
                        break;

                }

            }
            previousEvent = events.get(i);

        }
        Log.e("GEO", "getTotalTimeTakingIntoAccountOngoingTimeEvents: " + totalTime);
        return totalTime;
    }

    /**
     * Adds, for each pause or stop event, the time since the preceding event of any type; gaps
     * that end in any other event type add nothing. For events at 0, a pause at 30 min, another
     * event at 40 min and a stop at 60 min, the total is 30 + 20 = 50 minutes.
     */
    public static long getTotalTimeForWorkLog(WorkLog workLog) {

        long totalTime = 0;
        WorkLogTimeEvent previousEvent = null;
        List<WorkLogTimeEvent> events = workLog.getWorkLogTimeEvents();

        for (int i = 0; i < events.size(); i++) {

            if (previousEvent != null) {
                int eventType = events.get(i).getEventType();

                // add the time elapsed since the previous event for the counted event types
                switch (eventType) {
                    case WorkLogTimeEvent.EVENT_PAUSE:
                        totalTime = totalTime + (events.get(i).getTimeMilliseconds() -
                                previousEvent.getTimeMilliseconds());
                        break;

                    case WorkLogTimeEvent.EVENT_STOP:
                        totalTime = totalTime + (events.get(i).getTimeMilliseconds() -
                                previousEvent.getTimeMilliseconds());
                        break;

                }

            }
            previousEvent = events.get(i);

        }
        return totalTime;
    }

    /**
     * The log must hold at least one event, since the first one is read unconditionally as the
     * start; the end is the last event's time only for stopped logs, otherwise the text "Ongoing".
     */
    public static SpannableStringBuilder getStringStartStopForWorkLog(WorkLog workLog, Context context) {

        SpannableStringBuilder formattedString = new SpannableStringBuilder("");
        List<WorkLogTimeEvent> events = workLog.getWorkLogTimeEvents();
        java.text.DateFormat timeFormat = getTimeFormat(context);
        //START
        formattedString.append(timeFormat
                .format(new Date(events.get(0).getTimeMilliseconds())));

        //SEPARATOR
        formattedString.append(" \u2014 ");
        //STOP
        if (workLog.getState() == WorkLog.STATE_STOPPED) {
            formattedString.append(timeFormat
                    .format(new Date(events.get(events.size() - 1).getTimeMilliseconds())));
        } else {
            formattedString.append("Ongoing");
        }
        return formattedString;
    }

    /**
     * Midnight at the start of today in the default time zone, in epoch milliseconds.
     */
    public static long getTodayStartTime() {
        return new DateTime().withTime(0, 0, 0, 0).hourOfDay().withMinimumValue().getMillis();
    }

    /**
     * 23:59:59.000 today; the final partial second is not included.
     */
    public static long getTodayEndTime() {
        return new DateTime().withTime(23, 59, 59, 0).hourOfDay().withMaximumValue().getMillis();
    }

    /**
     * Joda weeks run Monday to Sunday, so this is Monday 00:00 of the current week.
     */
    public static long getThisWeekStartTime() {
        return new DateTime().withTime(0, 0, 0, 0).dayOfWeek().withMinimumValue().getMillis();
    }

    /**
     * Sunday 23:59:59.000 of the current week.
     */
    public static long getThisWeekEndTime() {
        return new DateTime().withTime(23, 59, 59, 0).dayOfWeek().withMaximumValue().getMillis();
    }

    /**
     * Steps back one month, then moves to its first day at midnight.
     */
    public static long getLastMonthStartTime() {
        return new DateTime().withTime(0, 0, 0, 0)
                .minusMonths(1).dayOfMonth().withMinimumValue().getMillis();
    }

    /**
     * Last day of the previous month, whatever its length (28 to 31 days), at 23:59:59.000.
     */
    public static long getLastMonthEndTime() {
        return new DateTime().withTime(23, 59, 59, 0)
                .minusMonths(1).dayOfMonth().withMaximumValue().getMillis();
    }

    /**
     * First day of the current month at midnight.
     */
    public static long getThisMonthStartTime() {
        return new DateTime().withTime(0, 0, 0, 0).dayOfMonth().withMinimumValue().getMillis();
    }

    /**
     * Last day of the current month at 23:59:59.000.
     */
    public static long getThisMonthEndTime() {
        return new DateTime().withTime(23, 59, 59, 0).dayOfMonth().withMaximumValue().getMillis();
    }


}
