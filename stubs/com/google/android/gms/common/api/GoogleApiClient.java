/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api, in
 * play-services-base). The location stand-ins need no connection to Play services, so connect()
 * only reports, on the main thread, that the client is connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final ConnectionCallbacks mConnectionCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnecting;
    private boolean mConnected;

    GoogleApiClient(ConnectionCallbacks connectionCallbacks) {
        mConnectionCallbacks = connectionCallbacks;
    }

    /**
     * onConnected follows on the main thread unless disconnect() comes first.
     */
    public void connect() {
        if (mConnecting || mConnected)
            return;
        mConnecting = true;
        mHandler.post(() -> {
            if (!mConnecting)
                return;
            mConnecting = false;
            mConnected = true;
            if (mConnectionCallbacks != null)
                mConnectionCallbacks.onConnected(null);
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks mConnectionCallbacks;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks = callbacks;
            return this;
        }

        /**
         * The stand-in has no service that could fail to connect, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mConnectionCallbacks);
        }
    }
}
