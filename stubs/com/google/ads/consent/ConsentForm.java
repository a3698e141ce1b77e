/*
 * Stand-in for the Consent SDK's ConsentForm, which these machines lack: its web form comes from a
 * server. Here it is a plain dialog listing the options the builder asked for; the choice is
 * stored through ConsentInformation and passed to the listener.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private static final String PERSONALIZED = "Personalized ads";
    private static final String NON_PERSONALIZED = "Non-personalized ads";
    private static final String AD_FREE = "Ad-free (premium)";

    private final Context mContext;
    private final ConsentFormListener mListener;
    private final List<String> mOptions;

    private ConsentForm(Builder builder) {
        mContext = builder.mContext;
        mListener = builder.mListener;
        mOptions = builder.mOptions;
    }

    /**
     * Nothing is fetched, so the form is loaded at once.
     */
    public void load() {
        mListener.onConsentFormLoaded();
    }

    /**
     * Choosing ad-free keeps the stored status; going back closes the form with no change.
     */
    public void show() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(mContext);
        new AlertDialog.Builder(mContext)
                .setTitle("Ads")
                .setItems(mOptions.toArray(new String[0]), (dialog, which) -> {
                    String option = mOptions.get(which);
                    if (PERSONALIZED.equals(option)) {
                        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                    } else if (NON_PERSONALIZED.equals(option)) {
                        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    }
                    mListener.onConsentFormClosed(consentInformation.getConsentStatus(), AD_FREE.equals(option));
                })
                .setOnCancelListener(dialog ->
                        mListener.onConsentFormClosed(consentInformation.getConsentStatus(), false))
                .show();
        mListener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context mContext;
        private ConsentFormListener mListener;
        private final List<String> mOptions = new ArrayList<>();

        /**
         * The stand-in form shows no privacy policy page, so the URL is not used.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            mContext = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            mOptions.add(PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            mOptions.add(NON_PERSONALIZED);
            return this;
        }

        public Builder withAdFreeOption() {
            mOptions.add(AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
