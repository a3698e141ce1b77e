/*
 * Robolectric tests that drive the account screens step by step. The app is launched, settings are
 * opened from the timer menu, and each screen the app starts is built from the intent it sent. The
 * main looper is idled after every click so posted work and callbacks run. The tests cover
 * sign-up, log-out, log-in with a wrong password and with a malformed email, the Google sign-in
 * result, password reset, and login screens that are rebuilt or closed while a request is pending.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** WorkManager, which logout cancels the daily backup through, starts with the app's provider. */
    @Before
    public void startWorkManager() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galnovia.worklog.androidx-startup");
    }

    /** Launches the app and opens settings from the timer tab's menu. */
    static ActivityController<SettingsActivity_> openSettings() {
        Activity main = Launcher.launch().get();
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        // Runs the menu item's action directly instead of opening the menu; the settings screen is
        // then built from the intent that action started.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        return Robolectric.buildActivity(SettingsActivity_.class, next(main)).setup();
    }

    static Intent next(Activity activity) {
        // Idles first so that a start posted to the looper has happened. getNextStartedActivity
        // also removes the intent, so each call returns the following one, or null.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a button that lost
        // its handler fails here instead of doing nothing.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    static LoginActivity_ openLogin(ActivityController<SettingsActivity_> settings) {
        click(settings.get(), R.id.btn_login);
        Intent intent = next(settings.get());
        // Checks that the Login button really opened the login screen before that screen is built
        // from the same intent.
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has already closed; once a newer dialog opens, an older one
        // can no longer be checked here.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signUpLogOutAndLogInAgainRefusingAWrongPasswordAndAMalformedEmail() {
        ActivityController<SettingsActivity_> settings = openSettings();
        LoginActivity_ login = openLogin(settings);
        // The sign-up fields are on the create-account page, so that page is opened before typing.
        click(login, R.id.btn_go_to_create_account);
        type(login, R.id.edt_first_last_name, "Ann Smith");
        type(login, R.id.edt_email, "ann@example.com");
        // Twelve characters, enough for the 8-character minimum that LoginUtils.isPasswordValid
        // checks.
        type(login, R.id.edt_password, "longpassword");
        click(login, R.id.btn_create_account);
        assertTrue(login.isFinishing());
        // Pausing and resuming settings acts as returning to it, which is when it shows the
        // signed-in user.
        settings.pause().resume();
        assertEquals("Ann Smith", text(settings.get(), R.id.txt_user_name));
        assertEquals("ann@example.com", text(settings.get(), R.id.txt_user_email));

        click(settings.get(), R.id.btn_logout);
        // Logging out swaps the user details back for the Login button.
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, settings.get().findViewById(R.id.txt_user_name).getVisibility());

        login = openLogin(settings);
        type(login, R.id.edt_email, "ann@example.com");
        type(login, R.id.edt_password, "wrongpassword");
        click(login, R.id.btn_login);
        assertEquals("The password is wrong for this email address.", dialogMessage());
        // The domain has no dot, so the form itself refuses the address: error text, email label
        // in the arc_hours color, and the screen left open.
        type(login, R.id.edt_email, "ann@example");
        click(login, R.id.btn_login);
        assertEquals("- Invalid email address", text(login, R.id.label_error_message));
        assertEquals(login.getColor(R.color.arc_hours),
                ((TextView) login.findViewById(R.id.label_email)).getCurrentTextColor());
        assertFalse(login.isFinishing());
        // Neither failed attempt signed anyone in; the log-out above had cleared the user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(login, R.id.edt_email, "ann@example.com");
        type(login, R.id.edt_password, "longpassword");
        click(login, R.id.btn_login);
        assertTrue(login.isFinishing());
        settings.pause().resume();
        assertEquals("Ann Smith", text(settings.get(), R.id.txt_user_name));
    }

    /** Answers the sign-in screen the Google button opened, then hands its result back. */
    static void signInWithGoogle(LoginActivity_ login, String email) {
        // The Google button starts StandInSignInActivity. That screen is built from the request,
        // and its result is then fed back to the login screen.
        click(login, R.id.btn_sign_in_using_google);
        Intent request = next(login);
        assertEquals(StandInSignInActivity.class.getName(), request.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(StandInSignInActivity.class, request).setup().get();
        // The form's first child is the email field. With an email the test taps child 1, without
        // one child 2, and the login screen then shows the "Something went wrong..." toast.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        if (email != null) {
            ((TextView) form.getChildAt(0)).setText(email);
        }
        form.getChildAt(email != null ? 1 : 2).performClick();
        // Separately built activities do not pass results to each other, so the code and intent
        // the sign-in screen set are delivered to the login screen's result handler by hand.
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void googleSignInLogsInThroughTheActivityResult() {
        ActivityController<SettingsActivity_> settings = openSettings();
        LoginActivity_ login = openLogin(settings);
        // Without an email the sign-in answers with an error, and the login screen stays open.
        signInWithGoogle(login, null);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        signInWithGoogle(login, "bob@example.com");
        assertTrue(login.isFinishing());
        settings.pause().resume();
        // After signing in through Google, settings shows the email entered on the sign-in screen.
        assertEquals("bob@example.com", text(settings.get(), R.id.txt_user_email));
    }

    @Test
    public void passwordResetForAnUnknownEmailShowsTheError() {
        LoginActivity_ login = openLogin(openSettings());
        click(login, R.id.btn_forgot_password);
        type(login, R.id.edt_email, "nobody@example.com");
        // The address has no account, so the reset request comes back with the error in a dialog.
        click(login, R.id.btn_send_recovery_link);
        assertEquals("No account exists for this email address.", dialogMessage());
    }

    @Test
    public void aRecreatedScreenShowsOnePageAndAScreenClosedBeforeItsResultStaysQuiet() {
        ActivityController<SettingsActivity_> settings = openSettings();
        click(settings.get(), R.id.btn_login);
        ActivityController<LoginActivity_> login =
                Robolectric.buildActivity(LoginActivity_.class, next(settings.get())).setup();
        click(login.get(), R.id.btn_go_to_create_account);
        // Rebuilding while on the create-account page restores its fragment; exactly one attached
        // page must show, not two pages on top of each other.
        login.recreate();
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Fragment page : login.get().getSupportFragmentManager().getFragments()) {
            shown += page.isDetached() ? 0 : 1;
        }
        assertEquals(1, shown);

        // Reset, login and sign-up each sent, then the screen closed before the answer comes.
        int[][] pages = {{R.id.btn_forgot_password, R.id.btn_send_recovery_link}, {0, R.id.btn_login},
                {R.id.btn_go_to_create_account, R.id.btn_create_account}};
        // Each pair is the button that opens a page (0 for the login page, which shows first) and
        // the button that sends that page's request.
        for (int[] page : pages) {
            click(settings.get(), R.id.btn_login);
            login = Robolectric.buildActivity(LoginActivity_.class, next(settings.get())).setup();
            if (page[0] != 0) {
                click(login.get(), page[0]);
            }
            // Fields a page lacks are null and skipped. The email field gets an address and every
            // other field gets "longpassword", the name field included.
            for (int field : new int[]{R.id.edt_first_last_name, R.id.edt_email, R.id.edt_password}) {
                TextView view = login.get().findViewById(field);
                if (view != null) {
                    view.setText(field == R.id.edt_email ? "nobody@example.com" : "longpassword");
                }
            }
            assertTrue(login.get().findViewById(page[1]).performClick());
            // Destroying before idling means any reply posted to the looper reaches a destroyed
            // screen; nothing is checked after this, so the test passes as long as no callback
            // throws.
            login.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
