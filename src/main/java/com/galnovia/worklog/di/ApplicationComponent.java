/*
 * Dagger component that fills the @Inject fields of activities, fragments, a broadcast receiver, a
 * view model and a widget provider, using bindings from ApplicationModule. Each target calls its
 * inject overload on one shared component instance before reading those fields. Singleton-scoped
 * bindings are created once per component instance, so every target injected by it sees the same
 * objects.
 */
package com.galnovia.worklog.di;

import com.galnovia.worklog.activities.AddLocationActivity;
import com.galnovia.worklog.activities.BackupAndRestoreDataActivity;
import com.galnovia.worklog.activities.EditJobActivity;
import com.galnovia.worklog.activities.ExportWorkLogsActivity;
import com.galnovia.worklog.activities.JobListActivity;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.NFCActivity;
import com.galnovia.worklog.activities.NoteDetailsActivity;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity;
import com.galnovia.worklog.activities.SettingsActivity;
import com.galnovia.worklog.activities.WorkLogDetailsActivity;
import com.galnovia.worklog.broadcasts.ReregisterGeofencesBroadcastReceiver;
import com.galnovia.worklog.fragments.login.LoginFragment;
import com.galnovia.worklog.fragments.login.SignUpFragment;
import com.galnovia.worklog.fragments.notesNotifications.NotesFragment;
import com.galnovia.worklog.fragments.notesNotifications.NotificationsFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkHistoryFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogDashboardFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogListFragment;
import com.galnovia.worklog.viewModel.UserCurrentLocationMarkerViewModel;
import com.galnovia.worklog.widget.WorkLogWidgetProvider;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Dagger picks the overload by the argument's static type, so passing a subclass fills only
     * the fields that the declared type and its superclasses declare.
     */
    void inject(AddLocationActivity addLocationActivity);
    void inject(BackupAndRestoreDataActivity backupAndRestoreDataActivity);
    void inject(EditJobActivity editJobActivity);
    void inject(ExportWorkLogsActivity exportWorkLogsActivity);
    void inject(JobListActivity jobListActivity);
    void inject(MainActivity mainActivity);
    void inject(NFCActivity nfcActivity);
    void inject(NoteDetailsActivity noteDetailsActivity);
    void inject(NotificationReminderDetailsActivity notificationReminderDetailsActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(WorkLogDetailsActivity workLogDetailsActivity);
    /**
     * The system creates receivers and widget providers without Dagger, so they must call inject
     * themselves before using injected fields.
     */
    void inject(ReregisterGeofencesBroadcastReceiver reregisterGeofencesBroadcastReceiver);
    void inject(LoginFragment loginFragment);
    void inject(SignUpFragment signUpFragment);
    void inject(NotesFragment notesFragment);
    void inject(NotificationsFragment notificationsFragment);
    void inject(WorkHistoryFragment workHistoryFragment);
    void inject(WorkLogDashboardFragment workLogDashboardFragment);
    void inject(WorkLogListFragment workLogListFragment);
    void inject(UserCurrentLocationMarkerViewModel userCurrentLocationMarkerViewModel);
    void inject(WorkLogWidgetProvider workLogWidgetProvider);
}
