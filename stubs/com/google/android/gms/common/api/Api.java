/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api, in
 * play-services-base): a token naming an API that a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
}
