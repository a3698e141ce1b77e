/*
 * Stand-in for Firebase Authentication's UserProfileChangeRequest, which these machines lack: the
 * new display name for FirebaseUser.updateProfile.
 */
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private final String mDisplayName;

    private UserProfileChangeRequest(String displayName) {
        mDisplayName = displayName;
    }

    String getDisplayName() {
        return mDisplayName;
    }

    public static class Builder {
        private String mDisplayName;

        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(mDisplayName);
        }
    }
}
