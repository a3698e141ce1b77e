/*
 * Stand-in for the Consent SDK's ConsentInformation, which these machines lack: no consent server
 * is reached. The status is the one the user last chose in the stand-in ConsentForm, kept in the
 * app's private SharedPreferences file "consent_stand_in"; UNKNOWN until a choice is made.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String PREFERENCES_NAME = "consent_stand_in";
    private static final String KEY_CONSENT_STATUS = "consent_status";

    private final SharedPreferences mPreferences;

    private ConsentInformation(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Without the consent server the location cannot be told, so it counts as unknown.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /**
     * Answers at once, on the calling thread, with the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(mPreferences.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        mPreferences.edit().putString(KEY_CONSENT_STATUS, consentStatus.name()).apply();
    }
}
