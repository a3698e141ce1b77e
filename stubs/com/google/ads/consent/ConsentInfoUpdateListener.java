/*
 * Stand-in for the Consent SDK's ConsentInfoUpdateListener, which these machines lack: told the
 * consent status that ConsentInformation.requestConsentInfoUpdate found.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
