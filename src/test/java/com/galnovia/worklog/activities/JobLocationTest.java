/*
 * Robolectric tests of job locations: picking a place on AddLocationActivity by a search answered
 * by a local GeocodingServer, saving it with a job, and turning its arrive and depart reminder on
 * and off. They also cover the fallbacks when location permission or the GPS provider is missing,
 * including after boot. The @Before hook starts the server, points GoogleMapsRestClient at it
 * through a system property and grants fine location; @After undoes both. Moves are simulated on
 * the LocationManager shadow, runGeofenceJobs feeds the geofence broadcasts collected by the
 * application shadow to the job intent service, and the tests read the resulting notifications by
 * location id. The state each test checks is reloaded from the database with jobNamed.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.broadcasts.GeofenceBroadcastReceiver;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.GeofenceLocationRepository;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.services.GeofenceTransitionsJobIntentService;
import com.galnovia.worklog.standin.GeocodingServer;
import com.galnovia.worklog.webservices.dto.ReverseGeoCodingDTO;
import com.galnovia.worklog.webservices.restClient.GoogleMapsRestClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JobLocationTest {
    /**
     * The full address the local server is expected to return for the alexanderplatz search; after
     * a pick it replaces the search text and becomes both the place's address and the notification
     * text.
     */
    private static final String ADDRESS = "Alexanderplatz, 10178 Berlin, Germany";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Repository over its own DatabaseHelper; reads through it reload the stored job, so they show
     * what the screens saved rather than an object the test holds.
     */
    private final WorkLogRepository mRepository = new WorkLogRepository(new DatabaseHelper(mApp));
    private GeocodingServer mServer;
    /**
     * How many of the application's recorded broadcasts runGeofenceJobs has already handled; JUnit
     * makes a new instance for each test, so it starts at 0 every time.
     */
    private int mHandledBroadcasts;

    @Before
    public void startGeocodingServer() throws Exception {
        mServer = new GeocodingServer();
        mServer.start();
        // Set before any activity runs so every maps request goes to the local server, and cleared
        // afterwards so later tests do not reach a stopped server.
        System.setProperty(GoogleMapsRestClient.PROPERTY_MAPS_URL, mServer.getUrl());
        // Fine location starts granted; the tests of refusal deny it first.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopGeocodingServer() {
        System.clearProperty(GoogleMapsRestClient.PROPERTY_MAPS_URL);
        mServer.stop();
    }

    @Test
    public void pickAPlaceSaveItWithTheJobAndGetArriveAndDepartNotifications() throws Exception {
        Activity jobList = jobList();
        jobList.findViewById(R.id.btn_add_job).performClick();
        // Adding a job starts EditJobActivity_ for result, and the edit screen is built from that
        // intent.
        ActivityController<EditJobActivity_> edit = started(jobList);
        pickPlace(edit, "alexanderplatz");
        assertEquals(ADDRESS, edit.get().mTxtLocationAddress.getText().toString());
        // No reminder before the job is saved: a discarded job leaves no place behind.
        assertEquals(View.GONE, edit.get().mContainerEnableDisableContainerNotifications.getVisibility());

        edit.get().mEdtJobTitle.setText("Office");
        clickMenuItem(edit.get(), R.id.action_save_job);
        // Saving finishes the edit screen, and its RESULT_OK is handed to the list by hand because
        // the two activities are built separately.
        shadowOf(jobList).receiveResult(edit.get().getIntent(), Activity.RESULT_OK, null);
        // The stored place carries the geocoded address, the job title as its name, the searched
        // point and a snapshot image file on disk.
        GeofenceLocation saved = jobNamed("Office").getGeofenceLocation();
        assertEquals(ADDRESS, saved.getAddress());
        assertEquals("Office", saved.getName());
        assertEquals(52.5219, saved.getLatitude(), 1e-4);
        assertTrue(saved.getRadius() >= 100);
        assertTrue(new File(saved.getSnapshotImage()).exists());
        // A new place starts with its reminder off.
        assertFalse(saved.isNotificationEnabled());

        // Reopening the saved job shows the reminder switch that the new-job screen hid.
        edit = editJob(jobList, "Office");
        assertEquals(View.VISIBLE, edit.get().mContainerEnableDisableContainerNotifications.getVisibility());
        // With permission already granted, the switch stores the flag with no permission dialog.
        edit.get().mSwitchLocationReminder.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jobNamed("Office").getGeofenceLocation().isNotificationEnabled());

        // Standing at the place fires the enter transition; the notification's id is the location
        // id, its title the job name, and tapping it opens MainActivity_.
        moveTo(52.5219, 13.4132);
        Notification arriving = geofenceNotification(saved.getId());
        assertEquals("Office", arriving.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Arriving: " + ADDRESS, arriving.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity_.class.getName(),
                shadowOf(arriving.contentIntent).getSavedIntent().getComponent().getClassName());
        // 0.0081 degrees of latitude north is about 900 m, which takes the device out of the
        // place, so the same notification id now carries the depart text.
        moveTo(52.53, 13.4132);
        assertEquals("Departing: " + ADDRESS,
                geofenceNotification(saved.getId()).extras.getString(Notification.EXTRA_TEXT));

        // Off removes the geofence: coming back posts nothing new.
        edit.get().mSwitchLocationReminder.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(jobNamed("Office").getGeofenceLocation().isNotificationEnabled());
        // Notifications share the location id, so a new arrive event would replace the depart
        // text; the unchanged text shows that no geofence fired.
        moveTo(52.5219, 13.4132);
        assertEquals("Departing: " + ADDRESS,
                geofenceNotification(saved.getId()).extras.getString(Notification.EXTRA_TEXT));

        // Deleting the job takes its place and geofence with it.
        edit.get().mSwitchLocationReminder.performClick();
        ShadowLooper.idleMainLooper();
        // Deleting asks for the four-digit code shown in the dialog; each digit is copied into its
        // own field before delete is pressed.
        clickMenuItem(edit.get(), R.id.action_delete_job);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.txt_generated_code)).getText().toString();
        int[] digits = {R.id.first_digit, R.id.second_digit, R.id.third_digit, R.id.forth_digit};
        for (int i = 0; i < 4; i++) {
            ((TextView) dialog.findViewById(digits[i])).setText(code.substring(i, i + 1));
        }
        dialog.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        // A fresh repository reads the table, so the empty list is what the delete left in the
        // database.
        assertTrue(new GeofenceLocationRepository(new DatabaseHelper(mApp)).getGeofenceLocationsList().isEmpty());
    }

    @Test
    public void theSwitchAsksForLocationFollowsAMovedPlaceAndFallsBackWhenLocationIsOff() throws Exception {
        // Starting without fine location makes the switch ask for it.
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Job shop = new Job("Shop");
        shop.setGeofenceLocation(place("Shop", 52.5219, 13.4132, false));
        mRepository.saveJob(shop);
        Activity jobList = jobList();
        ActivityController<EditJobActivity_> edit = editJob(jobList, "Shop");

        // Refused: the switch goes back off and nothing is stored.
        edit.get().mSwitchLocationReminder.performClick();
        answerPermission(edit.get(), PackageManager.PERMISSION_DENIED);
        assertFalse(edit.get().mSwitchLocationReminder.isChecked());
        assertFalse(jobNamed("Shop").getGeofenceLocation().isNotificationEnabled());

        // Granted while location is off: the geofence cannot be added and the switch goes back off.
        LocationManager locationManager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The permission is granted in the shadow as well as in the answer, so later permission
        // checks also pass and only the disabled GPS provider can stop the geofence.
        edit.get().mSwitchLocationReminder.performClick();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(edit.get(), PackageManager.PERMISSION_GRANTED);
        assertFalse(edit.get().mSwitchLocationReminder.isChecked());
        assertFalse(jobNamed("Shop").getGeofenceLocation().isNotificationEnabled());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS back on and permission held, the click asks nothing and stores the flag.
        edit.get().mSwitchLocationReminder.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(jobNamed("Shop").getGeofenceLocation().isNotificationEnabled());

        // Moving the place moves its geofence.
        pickPlace(edit, "trafalgar");
        // The place's id is read after the new pick rather than before.
        moveTo(51.5080, -0.1281);
        int id = jobNamed("Shop").getGeofenceLocation().getId();
        assertEquals("Arriving: Trafalgar Square, London WC2N 5DN, UK",
                geofenceNotification(id).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootAddsTheEnabledGeofencesAgainAndLocationOffTurnsRemindersOff() throws Exception {
        // Two places at the same point with only one reminder on, so boot is expected to register
        // just that one.
        GeofenceLocation on = place("Shop", 52.5219, 13.4132, true);
        Job shop = new Job("Shop");
        shop.setGeofenceLocation(on);
        mRepository.saveJob(shop);
        Job depot = new Job("Depot");
        depot.setGeofenceLocation(place("Depot", 52.5219, 13.4132, false));
        mRepository.saveJob(depot);

        // The boot broadcast reaches the app's receiver through the application shadow, and idling
        // runs the work it posted.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        moveTo(52.5219, 13.4132);
        assertEquals("Shop", geofenceNotification(on.getId()).extras.getString(Notification.EXTRA_TITLE));
        // The disabled place gets no notification even though the same position lies inside it.
        assertNull(notificationManager().getNotification(depot.getGeofenceLocation().getId()));

        // Location turned off: the geofences are gone, so the reminders are turned off and the user told.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idles before and after runGeofenceJobs so work posted on either side of the handled
        // events runs.
        ShadowLooper.idleMainLooper();
        runGeofenceJobs();
        ShadowLooper.idleMainLooper();
        assertFalse(jobNamed("Shop").getGeofenceLocation().isNotificationEnabled());
        // The notice is read by the fixed id 8142 rather than by a location id.
        assertEquals("Location service unavailable",
                notificationManager().getNotification(8142).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootWithoutLocationPermissionTurnsRemindersOff() {
        Job shop = new Job("Shop");
        shop.setGeofenceLocation(place("Shop", 52.5219, 13.4132, true));
        mRepository.saveJob(shop);
        // Permission is taken away after saving, so boot finds an enabled place it cannot
        // register.
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertFalse(jobNamed("Shop").getGeofenceLocation().isNotificationEnabled());
        assertEquals("Location service unavailable",
                notificationManager().getNotification(8142).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theShortAddressTakesLocalityRegionAndCountryInOrderFromAnyResult() {
        // Worked case: the locality comes only from the second result, the region and country only
        // from the first, and the short address still orders them locality, region, country.
        String json = "{\"status\":\"OK\",\"results\":["
                + "{\"address_components\":[{\"long_name\":\"Île-de-France\",\"types\":[\"administrative_area_level_1\"]},"
                + "{\"long_name\":\"France\",\"types\":[\"country\"]}]},"
                + "{\"address_components\":[{\"long_name\":\"Paris\",\"types\":[\"locality\"]}]}]}";
        assertEquals("Paris, Île-de-France, France",
                new Gson().fromJson(json, ReverseGeoCodingDTO.class).getFormattedAddress());
    }

    @Test
    public void aPlacePickedBeforePairingATagIsSavedWithTheJob() throws Exception {
        // Edits the default job that is already present in the list.
        ActivityController<EditJobActivity_> edit = editJob(jobList(), Job.DEFAULT_JOB_TITLE);
        pickPlace(edit, "alexanderplatz");

        edit.get().findViewById(R.id.btn_setup_nfc).performClick();
        // The NFC button starts NFCActivity for result, and that intent is used to build the
        // pairing screen.
        Intent pair = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        ActivityController<NFCActivity> nfc = Robolectric.buildActivity(NFCActivity.class, pair).setup();
        // Tag.createMockTag is a hidden platform method reached by reflection; the id bytes {9},
        // one tech code with an empty extras bundle and a zero handle give a tag the app stores
        // under id 9.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[]{9}, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        // Delivers the discovered tag through newIntent, the way a foreground activity receives
        // it.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Passes the result code NFCActivity set back to the edit screen with no data.
        shadowOf(edit.get()).receiveResult(pair, shadowOf(nfc.get()).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        // The place picked before pairing must still be shown after returning, and the save below
        // stores both together.
        assertEquals(View.VISIBLE, edit.get().mContainerLocationSet.getVisibility());

        clickMenuItem(edit.get(), R.id.action_save_job);
        Job job = jobNamed(Job.DEFAULT_JOB_TITLE);
        assertEquals(9L, job.getNFCTagId());
        assertEquals(ADDRESS, job.getGeofenceLocation().getAddress());
    }

    @Test
    public void theMapFollowsTheUserUntilASearchMovesIt() throws Exception {
        Activity jobList = jobList();
        jobList.findViewById(R.id.btn_add_job).performClick();
        ActivityController<EditJobActivity_> edit = started(jobList);
        edit.get().findViewById(R.id.btn_add_location).performClick();
        AddLocationActivity add = Robolectric.buildActivity(AddLocationActivity_.class,
                shadowOf(edit.get()).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        // While the user has not searched, new positions move the camera.
        GoogleMap map = map(add);
        moveTo(52.50, 13.40);
        assertEquals(52.50, map.getCameraPosition().target.latitude, 1e-6);
        // the app asks for a fix every 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second position after the interval moves the camera again, showing that it keeps
        // following.
        moveTo(52.51, 13.40);
        assertEquals(52.51, map.getCameraPosition().target.latitude, 1e-6);

        add.mEdtSearchLocation.setText("alexanderplatz");
        add.mEdtSearchLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search has finished once the found address replaces the query text.
        waitFor(() -> !"alexanderplatz".equals(add.mEdtSearchLocation.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        moveTo(52.50, 13.40);
        // A later position at 52.50 leaves the camera on the searched place near 52.5219, so
        // following stopped after the search.
        assertEquals(52.5219, map.getCameraPosition().target.latitude, 1e-4);
    }

    /** Presses btn_add_location, searches the text, zooms out as the user would and sets the place. */
    private static void pickPlace(ActivityController<EditJobActivity_> edit, String search) throws Exception {
        edit.get().findViewById(R.id.btn_add_location).performClick();
        Intent pick = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        // Pauses the edit screen as the system does when another activity covers it; it is resumed
        // after the result is delivered.
        edit.pause();
        AddLocationActivity add = Robolectric.buildActivity(AddLocationActivity_.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        add.mEdtSearchLocation.setText(search);
        add.mEdtSearchLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The map is fetched here so its async callback has run before the camera is read below.
        GoogleMap map = map(add);
        // The found place's address replaces the search text.
        waitFor(() -> !search.equals(add.mEdtSearchLocation.getText().toString()));
        // The search frames the point itself, too close for a geofence.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 16f));
        // The zoom to 16 is applied before the location is used, so the place is saved from that
        // framing.
        add.findViewById(R.id.btn_use_location).performClick();
        // Using the location finishes the screen, possibly after background work, so the test
        // waits for isFinishing before taking the result.
        waitFor(add::isFinishing);
        // The result code and intent the add screen set are handed to the edit screen's pick
        // request, as onActivityResult would receive them.
        shadowOf(edit.get()).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        edit.resume();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the permission request the screen made, as the system's dialog does. */
    private static void answerPermission(Activity activity, int result) {
        // The platform's requestPermissions starts the request as an activity for result, so the
        // shadow holds it as the next started one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Replies RESULT_OK with one result per asked permission, the form the activity turns into
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent(request).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds an unsaved place with a 150 m radius that never expires and fires on both enter and
     * exit, with enabled as the reminder flag. Its address is the name plus " street", so it never
     * equals a geocoded address.
     */
    private static GeofenceLocation place(String name, double latitude, double longitude, boolean enabled) {
        GeofenceLocation location = new GeofenceLocation();
        location.setName(name);
        location.setAddress(name + " street");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setRadius(150);
        location.setExpirationDuration(Geofence.NEVER_EXPIRE);
        location.setTransitionType(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
        location.setNotificationEnabled(enabled);
        return location;
    }

    private void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Sets both the wall-clock time and the elapsed-realtime stamp, which the platform needs
        // for a complete position before it is delivered.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the position to registered listeners, and idling runs the
        // callbacks queued on the main looper.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Handles the pending geofence events first, then reads the notification posted under the
     * location id, or null if there is none.
     */
    private Notification geofenceNotification(int locationId) throws Exception {
        runGeofenceJobs();
        return notificationManager().getNotification(locationId);
    }

    /**
     * Geofence events go to GeofenceBroadcastReceiver, which enqueues them for
     * GeofenceTransitionsJobIntentService; the JobScheduler shadow drops the work, so the service
     * handles here each event sent since the last call.
     */
    private void runGeofenceJobs() throws Exception {
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        // Copies only the broadcasts past mHandledBroadcasts, so each event is handled once across
        // calls; the copy stays fixed even if handling sends more broadcasts.
        List<Intent> events = new ArrayList<>(broadcasts.subList(mHandledBroadcasts, broadcasts.size()));
        mHandledBroadcasts = broadcasts.size();
        GeofenceTransitionsJobIntentService service =
                Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get();
        // onHandleWork is protected on the service, so it is called through reflection.
        Method onHandleWork = GeofenceTransitionsJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        for (Intent event : events) {
            // Only intents addressed to GeofenceBroadcastReceiver count as geofence events; other
            // broadcasts, such as boot, are skipped.
            if (event.getComponent() != null
                    && GeofenceBroadcastReceiver.class.getName().equals(event.getComponent().getClassName())) {
                onHandleWork.invoke(service, event);
            }
        }
    }

    private ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Captures the GoogleMap from getMapAsync through a one-element array, because the lambda can
     * only write to an effectively final local; idling lets the callback run, and null is returned
     * if it has not.
     */
    private static GoogleMap map(AddLocationActivity add) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) add.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /**
     * Polls up to 1500 times with 10 ms sleeps, about 15 s in all, idling the main looper each
     * round so results posted from background threads get handled. It fails the test if the
     * condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the jobs list from the timer tab, which pauses as on a device (stopping its refresh loop). */
    private Activity jobList() {
        ActivityController<? extends Activity> main = Launcher.launch();
        main.get().findViewById(R.id.btn_job_descrition).performClick();
        main.pause();
        // The jobs list is built from the intent the timer tab started for result.
        return Robolectric.buildActivity(JobListActivity_.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Builds EditJobActivity_ from the next intent that the given activity started for result,
     * then idles to run work posted during setup.
     */
    private static ActivityController<EditJobActivity_> started(Activity from) {
        ActivityController<EditJobActivity_> edit = Robolectric.buildActivity(EditJobActivity_.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    private static ActivityController<EditJobActivity_> editJob(Activity jobList, String title) {
        // Opens a job by clicking its row in the list, found through the JobsTest helper.
        JobsTest.rowOf(jobList, title).performClick();
        return started(jobList);
    }

    private static void clickMenuItem(EditJobActivity edit, int id) {
        Toolbar toolbar = edit.findViewById(R.id.my_toolbar);
        // Calls onOptionsItemSelected with the toolbar's item directly instead of going through
        // the menu, then idles.
        edit.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
    }

    private Job jobNamed(String title) {
        return JobsTest.jobNamed(mRepository, title);
    }
}
