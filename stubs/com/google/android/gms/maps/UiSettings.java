/*
 * Stand-in for Google Play services' UiSettings (com.google.android.gms.maps): the map's controls,
 * which the placeholder map does not draw.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mCompassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
