/*
 * Stand-in for Firebase Authentication's FirebaseUser, which these machines lack: a copy of one
 * account kept by the FirebaseAuth stand-in on this device.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private JSONObject mAccount;

    FirebaseUser(JSONObject account) {
        mAccount = account;
    }

    @Override
    public String getUid() {
        return mAccount.optString(FirebaseAuth.UID);
    }

    @Override
    public String getProviderId() {
        return mAccount.optString(FirebaseAuth.PROVIDER);
    }

    @Override
    public String getDisplayName() {
        return mAccount.optString(FirebaseAuth.DISPLAY_NAME, null);
    }

    @Override
    public String getEmail() {
        return mAccount.optString(FirebaseAuth.EMAIL);
    }

    /**
     * Accounts here have no photo.
     */
    @Override
    public Uri getPhotoUrl() {
        return null;
    }

    /**
     * Only an address that came from Google sign-in counts as verified; no mail is sent here.
     */
    public boolean isEmailVerified() {
        return FirebaseAuth.PROVIDER_GOOGLE.equals(getProviderId());
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    /**
     * Reads the account again from the device; fails when it no longer exists.
     */
    public Task<Void> reload() {
        synchronized (FirebaseAuth.class) {
            JSONObject account = FirebaseAuth.findAccountByUid(getUid());
            if (account == null) {
                return Tasks.forException(new FirebaseException("This account no longer exists."));
            }
            mAccount = account;
            return Tasks.forResult(null);
        }
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (FirebaseAuth.class) {
            try {
                JSONObject account = FirebaseAuth.findAccountByUid(getUid());
                if (account == null) {
                    return Tasks.forException(new FirebaseException("This account no longer exists."));
                }
                account.put(FirebaseAuth.DISPLAY_NAME, request.getDisplayName());
                FirebaseAuth.saveAccount(account);
                mAccount = account;
                return Tasks.forResult(null);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }
}
