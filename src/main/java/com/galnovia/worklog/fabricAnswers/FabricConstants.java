/*
 * Human-readable string labels for user actions and events such as timer controls, notes, worklog
 * editing, tabs, ads, invites, notifications, export and rating prompts. The values are kept apart
 * from the constant names, so callers refer to a name while the string is the label itself.
 */
package com.galnovia.worklog.fabricAnswers;

public class FabricConstants {


    /**
     * Every value in this class is distinct, so each label maps back to exactly one constant.
     */
    public static final String APP_OPEN = "Open App";
    /**
     * Timer controls: start, pause, resume and stop.
     */
    public static final String BTN_START_TIMER = "Click Start Timer";
    public static final String BTN_PAUSE_TIMER = "Click Pause Timer";
    public static final String BTN_RESUME_TIMER = "Click Resume Timer";
    public static final String BTN_STOP_TIMER = "Click Stop Timer";
    /**
     * Job title actions: opening, saving and discarding the title.
     */
    public static final String BTN_JOB_TITLE = "Click Job Title";
    public static final String BTN_SAVE_JOB_TITLE = "Click Save Job Title";
    public static final String BTN_DISCARD_JOB_TITLE = "Click Discard Job Title";
    /**
     * Note actions: adding, sharing, recoloring, deleting and selecting a note.
     */
    public static final String BTN_ADD_NOTE = "Click Add Note";
    //todo log after confirm note added
    public static final String BTN_SHARE_NOTE = "Click Share Note";
    public static final String BTN_COLOR_SELECTED = "Click Color Note";
    //todo log after confirm note color changed
    public static final String BTN_DELETE_NOTE = "Click Delete Note";
    //todo log - after confirm delete
    public static final String CLICK_NOTE_ITEM = "Click Note Item";

    /**
     * Tab switches between notes, history and timer, plus selecting a single worklog item.
     */
    public static final String BTN_NOTES_TAB = "Click Notes Tab";
    public static final String BTN_WORKLOG_HISTORY_LIST_TAB = "Click History Tab";
    public static final String BTN_WORKLOG_ITEM = "Click Worklog Item";
    public static final String BTN_WORKLOG_TIMER_TAB = "Click Timer Tab";

    /**
     * The two possible outcomes of a worklog edit screen.
     */
    public static final String BTN_DISCARD_WORK_LOG_EDIT = "Click Discard Edit Worklog";
    public static final String BTN_SAVE_WORK_LOG_CHANGES = "Click Save Changes Worklog";

    /**
     * Edits of the time and date fields of a worklog.
     */
    public static final String BTN_EDIT_TIME_INTERVAL = "Click Edit Time Worklog";
    public static final String BTN_EDIT_DATE_INTERVAL = "Click Edit Date Worklog";

    /**
     * Worklog actions plus opening the notification tab.
     */
    public static final String BTN_ADD_WORK_LOG = "Click Add Worklog";
    public static final String BTN_EDIT_WORK_LOG = "Click Edit Worklog";
    public static final String BTN_DELETE_WORK_LOG = "Click Delete Worklog";
    public static final String BTN_NOTIFICATION_TAB = "Click Notification Tab";
    /**
     * Ad banner events; these describe ad callbacks rather than button presses, despite the shared
     * naming style.
     */
    public static final String CLICK_AD_BANNER = "Ad Banner Click";
    public static final String ON_AD_LOADED = "Ad Banner Loaded";
    public static final String ON_AD_IMPRESSION = "Ad Banner Impression";
    /**
     * The invite flow, from the button press through the invite being sent to installs credited to
     * an invite.
     */
    public static final String BTN_INVITE_FRIENDS_AND_WIN = "Click Invite Frinds and Win";
    public static final String EVENT_INVITE_SENT = "Install Invite Sent";
    public static final String EVENT_INSTALL_FROM_INVITE = "New Install From Invite";
    public static final String EVENT_INSTALL_CONFIRMATION_RECEIVED = "Install Confirmation Received";
    /**
     * Notification actions: adding, sharing, deleting, and opening settings.
     */
    public static final String BTN_ADD_NOTIFICATION = "Click Add Notification";
    //todo log confirm add notification
    public static final String BTN_SHARE_NOTIFICATION = "Click Share Notificatio";
    //todo log after confirm notification shared
    public static final String BTN_DELETE_NOTIFICATION = "Click Delete Notification";
    //todo log confirm delete notification
    public static final String BTN_SETTINGS = " Click Settings";
    /**
     * Exporting work logs.
     */
    public static final String BTN_EXPORT = "Export Work Logs";
    //todo log after confirm export worklogs sent
    public static final String BTN_RATE_US = "Click Rate Us";
    /**
     * Sharing and the rating prompt, including its success and postpone outcomes.
     */
    public static final String BTN_SPREAD_THE_LOVE = "Click Spread the Love";
    public static final String RATE_DIALOG_ENJOY_APP = "Pop-up Enjoy App?";
    public static final String RATE_SUCCESS = "Pop-up Rate Success";
    public static final String RATE_MAYBE_LATER = "Pop-up Rate Maybe Later";
    /**
     * Deleting a break entry within a worklog.
     */
    public static final String BTN_DELETE_BREAK = "Click Delete Break Worklog";


}
