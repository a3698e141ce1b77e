/*
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus, which these machines lack: the
 * stand-in has no ad adapters to report on, and the app reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
