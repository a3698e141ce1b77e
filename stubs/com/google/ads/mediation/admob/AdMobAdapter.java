/*
 * Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter, which these machines lack: the
 * class only names whose extras an AdRequest carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
