/*
 * Shows banner ads and records the user's ad-consent choice as an ADS_TYPE in SettingsRepository.
 * checkConsent asks the consent SDK for the current status on a one-thread executor and maps it to
 * a type, forcing PERSONALIZED when the request is outside the EEA. showConsentForm builds, loads
 * and shows the consent form and maps the status chosen on closing in the same way, then reports
 * the ad-free choice to an optional listener. showAds takes a flag that, when set, asks AdMob for
 * non-personalized ads. The form lives in a static field so its load callback can reach it.
 */
package com.galnovia.worklog.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.dal.SettingsRepository.ADS_TYPE;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdsHelper {
    /**
     * Only publisher id sent in the consent info update request.
     */
    public static final String PUBLISHER_ID = "pub-0000000000000000";
    /**
     * Parsed into a URL for the consent form; a malformed value throws inside showConsentForm, is
     * caught there, and no form appears.
     */
    public static final String PRIVACY_POLICY_URL = "https://app-policy.example/privacy_policy.html";

    /**
     * Static so the anonymous listener in showConsentForm can call show() once loading completes;
     * each call of showConsentForm replaces it.
     */
    public static ConsentForm mConsentForm;

    /**
     * The view is made visible before the request is even sent, so its space is shown whether or
     * not an ad arrives.
     */
    public static void showAds(AdView adView, boolean nonPersonalized) {
        adView.setVisibility(View.VISIBLE);

        AdRequest.Builder builder = new AdRequest.Builder();

        // Load the non-personalized ad from the adMobAdapter.
        if(nonPersonalized) {
            Bundle extras = new Bundle();
            // The "npa"="1" extra on the AdMob adapter is what marks the request non-personalized;
            // with the flag false the request carries no extras.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = builder.build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Set the AdListener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad (int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * checkConsent treats a false result as outside the EEA and stores PERSONALIZED.
     */
    public static boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /**
     * Returns as soon as the task is submitted; the ads type is written later from the SDK
     * callback, so it can't be read right after this returns. Shutting the executor down after
     * submit still lets the queued task run but accepts no new work.
     */
    public static void checkConsent(final Context context, final SettingsRepository settingsRepository) throws InterruptedException {

        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(new Callable<int[][]>() {
            public int[][] call() throws Exception {
                ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                String[] publisherIds = {PUBLISHER_ID};
                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // PERSONALIZED, NON_PERSONALIZED and UNKNOWN each set the matching
                        // ADS_TYPE; any other status leaves the stored type unchanged.
                        if(consentStatus == ConsentStatus.PERSONALIZED) {
                            settingsRepository.setAdsType(ADS_TYPE.PERSONALIZED);
                        } else if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            settingsRepository.setAdsType(ADS_TYPE.NON_PERSONALIZED);
                        }
                        else if(consentStatus == ConsentStatus.UNKNOWN) {
                            settingsRepository.setAdsType(ADS_TYPE.UNKNOWN);
                        }

                        // Runs after the mapping, so outside the EEA the stored type always ends
                        // as PERSONALIZED, e.g. a NON_PERSONALIZED status is overwritten.
                        if(!isRequestLocationInEeaOrUnknown(context)) {
                            settingsRepository.setAdsType(ADS_TYPE.PERSONALIZED);
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // A failed lookup replaces any earlier stored choice with UNKNOWN.
                        settingsRepository.setAdsType(ADS_TYPE.UNKNOWN);
                    }
                });

                return new int[0][];
            }
        });
        executorService.shutdown();
    }

    /**
     * Any exception while building or loading is printed and swallowed, so the form simply doesn't
     * appear and the listener is never called.
     */
    public static void showConsentForm(final Context context, final SettingsRepository settingsRepository, final OnConsentFormEventListener onConsentFormEventListener) {
        try {
            URL privacyUrl = new URL(PRIVACY_POLICY_URL);
            mConsentForm = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // show the form when loaded
                            mConsentForm.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // When the status is UNKNOWN and the user prefers ad-free, the stored
                            // type is left as it was; only the listener hears of that choice.
                            if(consentStatus == ConsentStatus.PERSONALIZED) {
                                settingsRepository.setAdsType(ADS_TYPE.PERSONALIZED);
                            } else if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                settingsRepository.setAdsType(ADS_TYPE.NON_PERSONALIZED);
                            }
                            else if(consentStatus == ConsentStatus.UNKNOWN && !userPrefersAdFree) {
                                settingsRepository.setAdsType(ADS_TYPE.UNKNOWN);
                            }
                            // The listener is optional; a null one just skips the notification.
                            if(onConsentFormEventListener != null) {
                                onConsentFormEventListener.onConsentFormClosed(userPrefersAdFree);
                            }
                        }

                        // Form errors are ignored: nothing is stored and the listener is not told.
                        @Override
                        public void onConsentFormError(String errorDescription) {
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();

            // Loading is asynchronous; show() only happens later in onConsentFormLoaded.
            mConsentForm.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the ad-free flag when the form closes, after any ads type has been stored.
     */
    public interface OnConsentFormEventListener {
        void onConsentFormClosed(boolean userPrefersAdFree);
    }
}
