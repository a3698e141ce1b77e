/*
 * Builds and hands out the objects that the app's screens, widget and broadcast receiver need, all
 * starting from one ApplicationModule. A Builder collects that module, and the constructor runs
 * initialize. initialize wires a chain of factories that runs from the module's context down to
 * two memoized managers, GeofenceLocationManager and GpsManager. Each public inject call forwards
 * to a private injectX method. That method creates the target's view model and helpers through the
 * get methods and writes them into its fields through the matching MembersInjector. Apart from
 * those two managers, objects are built anew on every call, so no repository, helper or logger is
 * shared between targets.
 */
package com.galnovia.worklog.di;

import com.galnovia.worklog.activities.AddLocationActivity;
import com.galnovia.worklog.activities.AddLocationActivity_MembersInjector;
import com.galnovia.worklog.activities.BackupAndRestoreDataActivity;
import com.galnovia.worklog.activities.BackupAndRestoreDataActivity_MembersInjector;
import com.galnovia.worklog.activities.EditJobActivity;
import com.galnovia.worklog.activities.EditJobActivity_MembersInjector;
import com.galnovia.worklog.activities.ExportWorkLogsActivity;
import com.galnovia.worklog.activities.ExportWorkLogsActivity_MembersInjector;
import com.galnovia.worklog.activities.JobListActivity;
import com.galnovia.worklog.activities.JobListActivity_MembersInjector;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.MainActivity_MembersInjector;
import com.galnovia.worklog.activities.NFCActivity;
import com.galnovia.worklog.activities.NFCActivity_MembersInjector;
import com.galnovia.worklog.activities.NoteDetailsActivity;
import com.galnovia.worklog.activities.NoteDetailsActivity_MembersInjector;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity;
import com.galnovia.worklog.activities.NotificationReminderDetailsActivity_MembersInjector;
import com.galnovia.worklog.activities.SettingsActivity;
import com.galnovia.worklog.activities.SettingsActivity_MembersInjector;
import com.galnovia.worklog.activities.WorkLogDetailsActivity;
import com.galnovia.worklog.activities.WorkLogDetailsActivity_MembersInjector;
import com.galnovia.worklog.broadcasts.ReregisterGeofencesBroadcastReceiver;
import com.galnovia.worklog.broadcasts.ReregisterGeofencesBroadcastReceiver_MembersInjector;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.DatabaseHelper_Factory;
import com.galnovia.worklog.dal.GeofenceLocationRepository;
import com.galnovia.worklog.dal.GeofenceLocationRepository_Factory;
import com.galnovia.worklog.dal.NotesRepo;
import com.galnovia.worklog.dal.NotificationsRepo;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fragments.login.LoginFragment;
import com.galnovia.worklog.fragments.login.LoginFragment_MembersInjector;
import com.galnovia.worklog.fragments.login.SignUpFragment;
import com.galnovia.worklog.fragments.login.SignUpFragment_MembersInjector;
import com.galnovia.worklog.fragments.notesNotifications.NotesFragment;
import com.galnovia.worklog.fragments.notesNotifications.NotesFragment_MembersInjector;
import com.galnovia.worklog.fragments.notesNotifications.NotificationsFragment;
import com.galnovia.worklog.fragments.notesNotifications.NotificationsFragment_MembersInjector;
import com.galnovia.worklog.fragments.workLogFragments.WorkHistoryFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkHistoryFragment_MembersInjector;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogDashboardFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogDashboardFragment_MembersInjector;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogListFragment;
import com.galnovia.worklog.fragments.workLogFragments.WorkLogListFragment_MembersInjector;
import com.galnovia.worklog.managers.BackupAndRestoreManager;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GeofenceLocationManager_Factory;
import com.galnovia.worklog.managers.GoogleMapsAPIManager;
import com.galnovia.worklog.managers.GpsManager;
import com.galnovia.worklog.managers.GpsManager_Factory;
import com.galnovia.worklog.managers.NotesManager;
import com.galnovia.worklog.managers.NotificationRemindersManager;
import com.galnovia.worklog.managers.TimerManager;
import com.galnovia.worklog.managers.WorkLogManager;
import com.galnovia.worklog.viewModel.AddLocationActivityViewModel;
import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel;
import com.galnovia.worklog.viewModel.CreateAccountFragmentViewModel;
import com.galnovia.worklog.viewModel.EditJobActivityViewModel;
import com.galnovia.worklog.viewModel.ExportWorkLogsActivityViewModel;
import com.galnovia.worklog.viewModel.JobsListActivityViewModel;
import com.galnovia.worklog.viewModel.LoginFragmentViewModel;
import com.galnovia.worklog.viewModel.MainActivityViewModel;
import com.galnovia.worklog.viewModel.NFCActivityViewModel;
import com.galnovia.worklog.viewModel.NoteDetailsActivityViewModel;
import com.galnovia.worklog.viewModel.NotesFragmentViewModel;
import com.galnovia.worklog.viewModel.NotificationReminderDetailsActivityViewModel;
import com.galnovia.worklog.viewModel.NotificationRemindersFragmentViewModel;
import com.galnovia.worklog.viewModel.SettingsActivityViewModel;
import com.galnovia.worklog.viewModel.UserCurrentLocationMarkerViewModel;
import com.galnovia.worklog.viewModel.UserCurrentLocationMarkerViewModel_MembersInjector;
import com.galnovia.worklog.viewModel.WorkHistoryFragmentViewModel;
import com.galnovia.worklog.viewModel.WorkLogDashboardFragmentViewModel;
import com.galnovia.worklog.viewModel.WorkLogDetailsActivityViewModel;
import com.galnovia.worklog.viewModel.WorkLogListFragmentViewModel;
import com.galnovia.worklog.webservices.GoogleMapsClient;
import com.galnovia.worklog.webservices.restClient.GoogleMapsRestClient;
import com.galnovia.worklog.widget.WorkLogWidgetProvider;
import com.galnovia.worklog.widget.WorkLogWidgetProvider_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The constructor is private, so the only way to get an instance is builder().build(). Its inject
 * methods may be called any number of times, and each call produces new dependencies except the
 * two managers held behind DoubleCheck.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Factory that yields the module's context. It is the root of the provider chain built in
   * initialize and feeds both the DatabaseHelper factory and the GpsManager factory.
   */
  private ApplicationModule_ProvideContextFactory provideContextProvider;

  /**
   * Factory producing a GeofenceLocationRepository over databaseHelperProvider. It is read only in
   * initialize, where it becomes the input of the GeofenceLocationManager factory.
   */
  private GeofenceLocationRepository_Factory geofenceLocationRepositoryProvider;

  /**
   * Assigned inside the argument of the repository factory call in initialize and not read
   * anywhere else in this class.
   */
  private DatabaseHelper_Factory databaseHelperProvider;

  /**
   * Wrapped in DoubleCheck, so the first get creates the GeofenceLocationManager and every later
   * get from this component returns that same instance. As a result, the edit-job view model, the
   * add-location view model and ReregisterGeofencesBroadcastReceiver all share one manager.
   */
  private Provider<GeofenceLocationManager> geofenceLocationManagerProvider;

  /**
   * Same memoization as the geofence manager: one GpsManager per component, shared by the edit-job
   * and add-location view models and by ReregisterGeofencesBroadcastReceiver.
   */
  private Provider<GpsManager> gpsManagerProvider;

  /**
   * Kept so the get methods can call the module's context method directly instead of going through
   * provideContextProvider. It must be set before any get or inject method runs, and initialize
   * does this as its first step.
   */
  private ApplicationModule applicationModule;

  /**
   * Reached only from Builder.build, which has already rejected a missing module before initialize
   * reads it.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder. The module must be supplied through applicationModule before
   * build is called, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Sets the provider fields in dependency order: first the context factory, then the
   * DatabaseHelper and GeofenceLocationRepository factories built on it, then the memoized
   * managers built on those. Reordering the assignments would pass a still-null field into a
   * create call. The DoubleCheck wrappers delay creating the two managers until their first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Copied from the builder first because the get methods below read this field, not the
    // builder.
    this.applicationModule = builder.applicationModule;
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    // The DatabaseHelper factory is created and stored in databaseHelperProvider inside the
    // argument expression, so the repository factory and that field refer to the same factory
    // object.
    this.geofenceLocationRepositoryProvider =
        GeofenceLocationRepository_Factory.create(
            databaseHelperProvider = DatabaseHelper_Factory.create(provideContextProvider));
    // The geofence manager's repository comes through this factory chain. It is therefore a
    // different GeofenceLocationRepository object from the one getGeofenceLocationRepository
    // builds for NotificationsRepo.
    this.geofenceLocationManagerProvider =
        DoubleCheck.provider(
            GeofenceLocationManager_Factory.create(geofenceLocationRepositoryProvider));
    // GpsManager depends only on the context, not on the database chain.
    this.gpsManagerProvider =
        DoubleCheck.provider(GpsManager_Factory.create(provideContextProvider));
  }

  /**
   * Each inject override forwards to a private injectX method and discards its return value; the
   * caller's object is filled in place.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(UserCurrentLocationMarkerViewModel viewModel) {
    injectUserCurrentLocationMarkerViewModel(viewModel);
  }

  @Override
  public void inject(WorkLogListFragment fragment) {
    injectWorkLogListFragment(fragment);
  }

  @Override
  public void inject(WorkLogDashboardFragment fragment) {
    injectWorkLogDashboardFragment(fragment);
  }

  @Override
  public void inject(WorkLogDetailsActivity activity) {
    injectWorkLogDetailsActivity(activity);
  }

  @Override
  public void inject(NoteDetailsActivity activity) {
    injectNoteDetailsActivity(activity);
  }

  @Override
  public void inject(NotesFragment fragment) {
    injectNotesFragment(fragment);
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    injectNotificationsFragment(fragment);
  }

  @Override
  public void inject(NotificationReminderDetailsActivity activity) {
    injectNotificationReminderDetailsActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(ExportWorkLogsActivity activity) {
    injectExportWorkLogsActivity(activity);
  }

  @Override
  public void inject(JobListActivity activity) {
    injectJobListActivity(activity);
  }

  @Override
  public void inject(EditJobActivity activity) {
    injectEditJobActivity(activity);
  }

  @Override
  public void inject(AddLocationActivity activity) {
    injectAddLocationActivity(activity);
  }

  @Override
  public void inject(WorkLogWidgetProvider workLogWidgetProvider) {
    injectWorkLogWidgetProvider(workLogWidgetProvider);
  }

  @Override
  public void inject(ReregisterGeofencesBroadcastReceiver reregisterGeofencesBroadcastReceiver) {
    injectReregisterGeofencesBroadcastReceiver(reregisterGeofencesBroadcastReceiver);
  }

  @Override
  public void inject(WorkHistoryFragment fragment) {
    injectWorkHistoryFragment(fragment);
  }

  @Override
  public void inject(NFCActivity activity) {
    injectNFCActivity(activity);
  }

  @Override
  public void inject(SignUpFragment fragment) {
    injectSignUpFragment(fragment);
  }

  @Override
  public void inject(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void inject(BackupAndRestoreDataActivity activity) {
    injectBackupAndRestoreDataActivity(activity);
  }

  /**
   * Builds a new DatabaseHelper on every call, passing the context taken straight from the module.
   * Every repository below calls this, so no two repositories share a helper. For example, one
   * getNotificationsRepo call creates two helpers: one for NotificationsRepo itself and one inside
   * its GeofenceLocationRepository.
   */
  private DatabaseHelper getDatabaseHelper() {
    return new DatabaseHelper(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule));
  }

  /**
   * A new repository over a new helper on each call. It is used by getWorkLogManager and is also
   * injected directly into the widget provider.
   */
  private WorkLogRepository getWorkLogRepository() {
    return new WorkLogRepository(getDatabaseHelper());
  }

  /**
   * Called by every work-log view model getter, so each screen gets its own WorkLogManager and
   * repository chain. Injecting both WorkLogListFragment and WorkLogDashboardFragment therefore
   * yields two separate managers.
   */
  private WorkLogManager getWorkLogManager() {
    return new WorkLogManager(getWorkLogRepository());
  }

  private WorkLogListFragmentViewModel getWorkLogListFragmentViewModel() {
    return new WorkLogListFragmentViewModel(getWorkLogManager());
  }

  /**
   * Built from the module's context rather than from a DatabaseHelper, and a new repository is
   * returned on each call.
   */
  private SettingsRepository getSettingsRepository() {
    return new SettingsRepository(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule));
  }

  /**
   * Receives three fresh objects: a WorkLogManager, a new TimerManager and a SettingsRepository.
   * This TimerManager is not shared with the details screen, because
   * getWorkLogDetailsActivityViewModel creates its own.
   */
  private WorkLogDashboardFragmentViewModel getWorkLogDashboardFragmentViewModel() {
    return new WorkLogDashboardFragmentViewModel(
        getWorkLogManager(), new TimerManager(), getSettingsRepository());
  }

  private WorkLogDetailsActivityViewModel getWorkLogDetailsActivityViewModel() {
    return new WorkLogDetailsActivityViewModel(getWorkLogManager(), new TimerManager());
  }

  /**
   * Notes follow the same pattern as work logs, with a new DatabaseHelper per repository.
   */
  private NotesRepo getNotesRepo() {
    return new NotesRepo(getDatabaseHelper());
  }

  private NotesManager getNotesManager() {
    return new NotesManager(getNotesRepo());
  }

  private NoteDetailsActivityViewModel getNoteDetailsActivityViewModel() {
    return new NoteDetailsActivityViewModel(getNotesManager());
  }

  /**
   * The notes list view model also gets a SettingsRepository, which the note details view model
   * does not.
   */
  private NotesFragmentViewModel getNotesFragmentViewModel() {
    return new NotesFragmentViewModel(getNotesManager(), getSettingsRepository());
  }

  /**
   * Separate from geofenceLocationRepositoryProvider: this builds an unshared repository on each
   * call and is used only by getNotificationsRepo.
   */
  private GeofenceLocationRepository getGeofenceLocationRepository() {
    return new GeofenceLocationRepository(getDatabaseHelper());
  }

  /**
   * Arguments follow the constructor order, helper first and geofence repository second. They hold
   * two distinct DatabaseHelper instances.
   */
  private NotificationsRepo getNotificationsRepo() {
    return new NotificationsRepo(
        getDatabaseHelper(),
        getGeofenceLocationRepository());
  }

  /**
   * Takes the context straight from the module and a fresh NotificationsRepo on each call.
   */
  private NotificationRemindersManager getNotificationRemindersManager() {
    return new NotificationRemindersManager(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getNotificationsRepo());
  }

  /**
   * The notifications fragment's view model and the reminder details view model each build their
   * own NotificationRemindersManager, so they do not share a manager instance.
   */
  private NotificationRemindersFragmentViewModel getNotificationRemindersFragmentViewModel() {
    return new NotificationRemindersFragmentViewModel(
        getNotificationRemindersManager(), getSettingsRepository());
  }

  private NotificationReminderDetailsActivityViewModel getNotificationReminderDetailsActivityViewModel() {
    return new NotificationReminderDetailsActivityViewModel(getNotificationRemindersManager());
  }

  /**
   * One SettingsRepository goes into this view model; injectSettingsActivity builds a second one
   * for the activity's own field.
   */
  private SettingsActivityViewModel getSettingsActivityViewModel() {
    return new SettingsActivityViewModel(getSettingsRepository());
  }

  /**
   * Receives the context, a WorkLogManager and a SettingsRepository, in the constructor's order.
   */
  private ExportWorkLogsActivityViewModel getExportWorkLogsActivityViewModel() {
    return new ExportWorkLogsActivityViewModel(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getWorkLogManager(),
        getSettingsRepository());
  }

  private JobsListActivityViewModel getJobsListActivityViewModel() {
    return new JobsListActivityViewModel(getWorkLogManager());
  }

  /**
   * Besides the add-location view model, the only one that reads the memoized providers. It gets
   * the shared GeofenceLocationManager and GpsManager along with a fresh WorkLogManager. If no
   * earlier injection has called get on those providers, these calls create the managers.
   */
  private EditJobActivityViewModel getEditJobActivityViewModel() {
    return new EditJobActivityViewModel(
        getWorkLogManager(), geofenceLocationManagerProvider.get(), gpsManagerProvider.get());
  }

  /**
   * Wraps a newly built GoogleMapsRestClient, so each call creates both objects.
   */
  private GoogleMapsClient getGoogleMapsClient() {
    return new GoogleMapsClient(new GoogleMapsRestClient());
  }

  /**
   * Combines the module's context with a fresh maps client on each call.
   */
  private GoogleMapsAPIManager getGoogleMapsAPIManager() {
    return new GoogleMapsAPIManager(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getGoogleMapsClient());
  }

  /**
   * Arguments follow the constructor order: the shared GpsManager, the context, the shared
   * GeofenceLocationManager, a new SettingsRepository and a new GoogleMapsAPIManager.
   */
  private AddLocationActivityViewModel getAddLocationActivityViewModel() {
    return new AddLocationActivityViewModel(
        gpsManagerProvider.get(),
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        geofenceLocationManagerProvider.get(),
        getSettingsRepository(),
        getGoogleMapsAPIManager());
  }

  private WorkHistoryFragmentViewModel getWorkHistoryFragmentViewModel() {
    return new WorkHistoryFragmentViewModel(getWorkLogManager());
  }

  /**
   * Receives the module's context and a fresh WorkLogManager.
   */
  private NFCActivityViewModel getNFCActivityViewModel() {
    return new NFCActivityViewModel(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getWorkLogManager());
  }

  /**
   * The backup manager gets the context and its own SettingsRepository.
   */
  private BackupAndRestoreManager getBackupAndRestoreManager() {
    return new BackupAndRestoreManager(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getSettingsRepository());
  }

  /**
   * This view model receives a SettingsRepository distinct from the one inside its
   * BackupAndRestoreManager, because each getSettingsRepository call constructs a new one.
   */
  private BackupAndRestoreDataActivityViewModel getBackupAndRestoreDataActivityViewModel() {
    return new BackupAndRestoreDataActivityViewModel(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule),
        getBackupAndRestoreManager(),
        getSettingsRepository());
  }

  /**
   * MainActivity's view model is built with no arguments, and its AnswersLogger is new. This
   * injection never touches the module or the memoized providers.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    MainActivity_MembersInjector.injectMViewModel(instance, new MainActivityViewModel());
    return instance;
  }

  /**
   * Only the context field is set. This is the one injection target here that is a view model
   * rather than a screen, widget or receiver.
   */
  private UserCurrentLocationMarkerViewModel injectUserCurrentLocationMarkerViewModel(UserCurrentLocationMarkerViewModel instance) {
    UserCurrentLocationMarkerViewModel_MembersInjector.injectMContext(instance, ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule));
    return instance;
  }

  /**
   * Each screen injection that sets a logger creates its own AnswersLogger, so loggers are never
   * shared between screens.
   */
  private WorkLogListFragment injectWorkLogListFragment(WorkLogListFragment instance) {
    WorkLogListFragment_MembersInjector.injectMViewModel(instance, getWorkLogListFragmentViewModel());
    WorkLogListFragment_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private WorkLogDashboardFragment injectWorkLogDashboardFragment(WorkLogDashboardFragment instance) {
    WorkLogDashboardFragment_MembersInjector.injectMViewModel(instance, getWorkLogDashboardFragmentViewModel());
    WorkLogDashboardFragment_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private WorkLogDetailsActivity injectWorkLogDetailsActivity(WorkLogDetailsActivity instance) {
    WorkLogDetailsActivity_MembersInjector.injectMViewModel(instance, getWorkLogDetailsActivityViewModel());
    WorkLogDetailsActivity_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private NoteDetailsActivity injectNoteDetailsActivity(NoteDetailsActivity instance) {
    NoteDetailsActivity_MembersInjector.injectMViewModel(instance, getNoteDetailsActivityViewModel());
    NoteDetailsActivity_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private NotesFragment injectNotesFragment(NotesFragment instance) {
    NotesFragment_MembersInjector.injectMViewModel(instance, getNotesFragmentViewModel());
    NotesFragment_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  /**
   * The field is filled with a NotificationRemindersFragmentViewModel built over a fresh reminders
   * manager.
   */
  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    NotificationsFragment_MembersInjector.injectMViewModel(instance, getNotificationRemindersFragmentViewModel());
    NotificationsFragment_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private NotificationReminderDetailsActivity injectNotificationReminderDetailsActivity(NotificationReminderDetailsActivity instance) {
    NotificationReminderDetailsActivity_MembersInjector.injectMViewModel(instance, getNotificationReminderDetailsActivityViewModel());
    NotificationReminderDetailsActivity_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  /**
   * Sets three fields. The activity's own SettingsRepository and the one inside its view model are
   * two separate instances.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectMViewModel(instance, getSettingsActivityViewModel());
    SettingsActivity_MembersInjector.injectMSettingsRepository(instance, getSettingsRepository());
    SettingsActivity_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  /**
   * Like the job, location, NFC, login and backup screens, this injection writes only the view
   * model field and sets no AnswersLogger.
   */
  private ExportWorkLogsActivity injectExportWorkLogsActivity(ExportWorkLogsActivity instance) {
    ExportWorkLogsActivity_MembersInjector.injectMViewModel(instance, getExportWorkLogsActivityViewModel());
    return instance;
  }

  private JobListActivity injectJobListActivity(JobListActivity instance) {
    JobListActivity_MembersInjector.injectMViewModel(instance, getJobsListActivityViewModel());
    return instance;
  }

  /**
   * Through getEditJobActivityViewModel, this may be the call that first creates the shared
   * managers.
   */
  private EditJobActivity injectEditJobActivity(EditJobActivity instance) {
    EditJobActivity_MembersInjector.injectMViewModel(instance, getEditJobActivityViewModel());
    return instance;
  }

  private AddLocationActivity injectAddLocationActivity(AddLocationActivity instance) {
    AddLocationActivity_MembersInjector.injectMViewModel(instance, getAddLocationActivityViewModel());
    return instance;
  }

  /**
   * The widget receives a WorkLogRepository directly, not a manager or view model, and that
   * repository has its own new DatabaseHelper.
   */
  private WorkLogWidgetProvider injectWorkLogWidgetProvider(WorkLogWidgetProvider instance) {
    WorkLogWidgetProvider_MembersInjector.injectMWorkLogRepository(instance, getWorkLogRepository());
    return instance;
  }

  /**
   * Both managers come from the DoubleCheck providers. This receiver therefore holds the same
   * GeofenceLocationManager and GpsManager as any edit-job or add-location view model created from
   * this component.
   */
  private ReregisterGeofencesBroadcastReceiver injectReregisterGeofencesBroadcastReceiver(ReregisterGeofencesBroadcastReceiver instance) {
    ReregisterGeofencesBroadcastReceiver_MembersInjector.injectMGeofenceLocationManager(instance, geofenceLocationManagerProvider.get());
    ReregisterGeofencesBroadcastReceiver_MembersInjector.injectMGpsManager(instance, gpsManagerProvider.get());
    ReregisterGeofencesBroadcastReceiver_MembersInjector.injectMContext(instance, ApplicationModule_ProvideContextFactory.proxyProvideContext(applicationModule));
    return instance;
  }

  private WorkHistoryFragment injectWorkHistoryFragment(WorkHistoryFragment instance) {
    WorkHistoryFragment_MembersInjector.injectMViewModel(instance, getWorkHistoryFragmentViewModel());
    WorkHistoryFragment_MembersInjector.injectMAnswersLogger(instance, new AnswersLogger());
    return instance;
  }

  private NFCActivity injectNFCActivity(NFCActivity instance) {
    NFCActivity_MembersInjector.injectMViewModel(instance, getNFCActivityViewModel());
    return instance;
  }

  /**
   * The sign-up fragment's view model is a CreateAccountFragmentViewModel built with no
   * dependencies.
   */
  private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
    SignUpFragment_MembersInjector.injectMViewModel(instance, new CreateAccountFragmentViewModel());
    return instance;
  }

  /**
   * The login view model likewise takes no constructor arguments.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectMViewModel(instance, new LoginFragmentViewModel());
    return instance;
  }

  /**
   * The view model arrives with the context, its own backup manager and a separate settings
   * repository.
   */
  private BackupAndRestoreDataActivity injectBackupAndRestoreDataActivity(BackupAndRestoreDataActivity instance) {
    BackupAndRestoreDataActivity_MembersInjector.injectMViewModel(instance, getBackupAndRestoreDataActivityViewModel());
    return instance;
  }

  /**
   * Collects the single required module. One Builder can call build more than once, and each call
   * creates an independent component with its own memoized managers.
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule is called; build checks it.
     */
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the module class when no module was given. Otherwise it
     * creates the component, whose constructor runs initialize.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected here, at the moment it is passed in, instead of surfacing later as the
      // must-be-set error in build. A second call replaces the earlier module.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
