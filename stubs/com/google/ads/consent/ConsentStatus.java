/*
 * Stand-in for the Consent SDK's ConsentStatus, which these machines lack: the user's choice of
 * ads.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
