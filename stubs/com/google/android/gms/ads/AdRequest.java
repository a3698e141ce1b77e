/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which these machines lack: the extras an ad
 * request carries for each ad network adapter.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> mNetworkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        mNetworkExtras = networkExtras;
    }

    /**
     * Null when no extras were added for that adapter.
     */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return mNetworkExtras.get(adapterClass);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(mNetworkExtras));
        }
    }
}
