/*
 * Covers the settings screen and what its choices change elsewhere: the 24-hour and night-mode
 * switches, the outside pages it opens, the rate prompt the main activity starts on some launches,
 * purchase signature checks, and the ads personalisation choice. Settings is opened through the
 * timer tab's toolbar menu. Effects are read back through SettingsRepository or by launching the
 * main activity again. AppCompat's static delegate set and default night mode outlive a test, so
 * they are reset around each one, and BillingClient.PURCHASES is cleared afterwards.
 */
package com.galnovia.worklog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.billing.PurchaseSecurity;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.dal.WorkLogRepository;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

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

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Reads the same preferences the screens write, so each check sees the stored choice.
     */
    private final SettingsRepository mSettings = new SettingsRepository(RuntimeEnvironment.getApplication());

    /**
     * AppCompat keeps every live activity's delegate in a static set that outlives a test; a
     * night-mode change would recreate the activities of earlier tests too.
     */
    @Before
    public void forgetActivitiesOfEarlierTests() throws Exception {
        // sActivityDelegates is private, so reflection opens it, and get(null) reads the static
        // set.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void tearDown() {
        // A purchase added by one test would otherwise still be reported in the next.
        BillingClient.PURCHASES.clear();
        // Restores day mode, which the night-mode test switches on through AppCompat's
        // process-wide default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Opens settings from the timer tab's menu, as a user does. */
    private SettingsActivity_ openSettings() {
        Activity main = Launcher.launch().get();
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        // performIdentifierAction runs the settings item as a tap would, so main records the
        // started intent.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Confirms the menu item targets the settings screen before it is built from that intent.
        assertEquals(SettingsActivity_.class.getName(), intent.getComponent().getClassName());
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static String startedAction(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A chooser wraps its target in EXTRA_INTENT. The wrapped intent is described when
        // present; otherwise the started one is. Missing data prints as "null", which the share
        // check relies on.
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        return (target != null ? target : started).getAction() + " " + (target != null ? target : started).getDataString();
    }

    @Test
    public void nightModeAnd24HourFormatAreStoredAndTheNextStartUsesTheMode() {
        SettingsActivity_ settings = openSettings();
        // The switch flips whatever value is stored, so the check compares against the value read
        // before the click.
        boolean use24Hours = mSettings.isUse24HourFormat();
        settings.findViewById(R.id.switch_use_24_hours_format).performClick();
        assertEquals(!use24Hours, mSettings.isUse24HourFormat());

        // btn_1 of the multi-switch selects night mode. Both the stored value and AppCompat's
        // default must change.
        settings.findViewById(R.id.multi_switch_view).findViewById(R.id.btn_1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, mSettings.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new process starts with day mode; the launcher reads the stored choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Activity main = Launcher.launch().get();
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits. The night_mode resource
        // confirms night resources are in use.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(main.getResources().getBoolean(R.bool.night_mode));
    }

    @Test
    public void the24HourSwitchSetsTheTimeOnTheTimerTab() {
        Activity main = Launcher.launch().get();
        // Starting work stores a running log for the selected job, and its start time is what the
        // text shows.
        main.findViewById(R.id.btn_start_pause).performClick();
        ShadowLooper.idleMainLooper();
        WorkLogRepository repository = new WorkLogRepository(new DatabaseHelper(main));
        Date start = new Date(repository.getActiveWorkLogForJobId(repository.getSelectedJob().getId()).getStartTime());
        assertFalse(mSettings.isUse24HourFormat()); // the device is on 12-hour time
        // The pattern h:mm a shows a start at 14:05 as "2:05 PM". After the switch, HH:mm shows
        // the same start as "14:05".
        assertEquals("Work started at " + new SimpleDateFormat("h:mm a", Locale.US).format(start),
                ((TextView) main.findViewById(R.id.work_start_time)).getText().toString());

        openSettings().findViewById(R.id.switch_use_24_hours_format).performClick();
        // A fresh launch reads the switched setting.
        main = Launcher.launch().get();
        assertEquals("Work started at " + new SimpleDateFormat("HH:mm", Locale.US).format(start),
                ((TextView) main.findViewById(R.id.work_start_time)).getText().toString());
    }

    @Test
    public void feedbackSharePrivacyAndRateOpenTheirPages() {
        SettingsActivity_ settings = openSettings();
        settings.findViewById(R.id.btn_send_feedback).performClick();
        // Feedback opens a SENDTO intent whose data is mailto:.
        assertEquals(Intent.ACTION_SENDTO + " mailto:", startedAction(settings));
        settings.findViewById(R.id.btn_spread_the_love).performClick();
        // Share sends with no data, which startedAction prints as null.
        assertEquals(Intent.ACTION_SEND + " null", startedAction(settings));
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        assertTrue(startedAction(settings).startsWith(Intent.ACTION_VIEW + " https://"));

        assertFalse(mSettings.getAppRated());
        settings.findViewById(R.id.btn_rate_app).performClick();
        // Rating is marked as done when the button is tapped, and the store page opens for this
        // package.
        assertTrue(mSettings.getAppRated());
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.galnovia.worklog", startedAction(settings));
    }

    @Test
    public void ratePromptOpensOnTheFifthAndFifteenthStartAndStopsOnceRated() {
        // Thirty starts cover both prompt starts and fifteen after the second; only starts 5 and
        // 15 prompt. The fifth is declined with "not really" and "maybe later", which leaves the
        // app unrated. The fifteenth rates it, and no later start prompts again.
        for (int open = 1; open <= 30; open++) {
            // The prompt is decided in MainActivity's onCreate, so each start only creates it.
            ActivityController<MainActivity_> controller =
                    Robolectric.buildActivity(MainActivity_.class, Launcher.launchIntent()).create();
            // next is null when onCreate started nothing, which counts as no prompt.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            boolean prompt = next != null && RateAppActivity_.class.getName().equals(next.getComponent().getClassName());
            assertEquals("start " + open, open == 5 || open == 15, prompt);
            if (prompt) {
                RateAppActivity_ rate = Robolectric.buildActivity(RateAppActivity_.class, next).setup().get();
                if (open == 5) {
                    // Declining reveals the feedback box, and "maybe later" closes it without
                    // rating.
                    rate.findViewById(R.id.btn_enjoy_app_not_really).performClick();
                    assertEquals(View.VISIBLE, rate.findViewById(R.id.container_send_feedback).getVisibility());
                    rate.findViewById(R.id.btn_send_feedback_maybe_later).performClick();
                    assertFalse(mSettings.getAppRated());
                } else {
                    // Saying yes hides the first step, and the store button then marks the app
                    // rated and opens the store page.
                    rate.findViewById(R.id.btn_enjoy_app_yes).performClick();
                    assertEquals(View.GONE, rate.findViewById(R.id.container_review_first_step).getVisibility());
                    rate.findViewById(R.id.btn_rate_app_in_google_play_yes).performClick();
                    assertTrue(mSettings.getAppRated());
                    assertEquals(Intent.ACTION_VIEW + " market://details?id=com.galnovia.worklog", startedAction(rate));
                }
                assertTrue(rate.isFinishing());
            }
            controller.destroy();
        }
    }

    @Test
    public void purchaseSignaturesAreCheckedAndABillingPurchaseNotSignedByTheStoreUnlocksNothing() throws Exception {
        // A fresh 2048-bit RSA pair signs the purchase JSON with SHA1withRSA. The key and
        // signature are Base64 without line breaks, the form verifyPurchase takes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"premium_app\",\"purchaseToken\":\"token\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The matching key, data and signature verify. Changed data, a signature that is not
        // Base64, and an empty signature each fail.
        assertTrue(PurchaseSecurity.verifyPurchase(key, data, signature));
        assertFalse(PurchaseSecurity.verifyPurchase(key, data.replace("token", "other"), signature));
        assertFalse(PurchaseSecurity.verifyPurchase(key, data, "not base64!"));
        assertFalse(PurchaseSecurity.verifyPurchase(key, data, ""));

        // Test-only hook: the billing stand-in now reports a paid purchase, signed with the test's key.
        BillingClient.PURCHASES.add(new Purchase(data, signature));
        // Signed only by the test's freshly made key, the reported purchase leaves premium off,
        // stores no token, and keeps the not-premium box shown.
        SettingsActivity_ settings = openSettings();
        settings.findViewById(R.id.label_btn_get_premium).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(mSettings.isAppPremium());
        assertNull(mSettings.getSubscriptionPurchaseToken());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.container_app_not_premium).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.container_app_premium).getVisibility());
    }

    @Test
    public void nonPersonalizedAdsChoiceReachesTheTimerTabBannerRequest() throws InterruptedException {
        SettingsActivity_ settings = openSettings();
        settings.findViewById(R.id.btn_ads_personalization).performClick();
        // AdsHelper.checkConsent stores the current consent on its own thread: let it finish first.
        for (int i = 0; i < 500 && !PreferenceManager.getDefaultSharedPreferences(settings).contains("adsType"); i++) {
            // At most 500 tries of 10 ms, about five seconds, before the dialog is looked for
            // whether or not the preference appeared.
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        // Item 1 of the consent dialog's list selects non-personalised ads.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsRepository.ADS_TYPE.NON_PERSONALIZED, mSettings.getAdsType());

        // A fresh timer tab builds its banner request with the AdMob extra npa set to "1" for that
        // choice.
        AdView banner = Launcher.launch().get().findViewById(R.id.adView);
        assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
