/*
 * Stand-in for Google Sign-In's GoogleSignInOptions, which these machines lack: whether the
 * signed-in account should carry an ID token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean mIdTokenRequested;

    private GoogleSignInOptions(boolean idTokenRequested) {
        mIdTokenRequested = idTokenRequested;
    }

    public static final class Builder {
        private boolean mIdTokenRequested;

        public Builder(GoogleSignInOptions options) {
            mIdTokenRequested = options.mIdTokenRequested;
        }

        /**
         * There is no server here, so the client id is not used.
         */
        public Builder requestIdToken(String serverClientId) {
            mIdTokenRequested = true;
            return this;
        }

        /**
         * The stand-in's accounts always come with their email.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mIdTokenRequested);
        }
    }
}
