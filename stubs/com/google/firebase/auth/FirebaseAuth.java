/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), which these machines lack: there
 * is no Firebase project to reach. Accounts live on this device in the app's private
 * SharedPreferences file "auth_stand_in": one JSON object per email holding the uid, display name,
 * provider and a salted SHA-256 hash of the password (never the password itself), plus the uid
 * that is signed in, so the session survives restarts.
 */
package com.google.firebase.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

/**
 * Each call runs under the class lock against the SharedPreferences state and returns a Task that
 * has already finished, while Firebase answers later from its servers. The preferences come from a
 * reflective lookup of the running application, so no Context is passed in. getCurrentUser reads
 * the stored account again on each call and builds a new FirebaseUser from it.
 */
public class FirebaseAuth {
    private static final String TAG = FirebaseAuth.class.getSimpleName();
    private static final String PREFERENCES_NAME = "auth_stand_in";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_SIGNED_IN_UID = "signed_in_uid";
    static final String PROVIDER_PASSWORD = "password";
    static final String PROVIDER_GOOGLE = "google.com";
    static final String UID = "uid";
    static final String EMAIL = "email";
    static final String DISPLAY_NAME = "displayName";
    static final String PROVIDER = "provider";
    private static final String SALT = "salt";
    private static final String HASH = "hash";

    private static FirebaseAuth mInstance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseAuth();
        }
        return mInstance;
    }

    /**
     * The signed-in user as stored now, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        synchronized (FirebaseAuth.class) {
            JSONObject account = findAccountByUid(preferences().getString(KEY_SIGNED_IN_UID, null));
            return account == null ? null : new FirebaseUser(account);
        }
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            try {
                JSONObject accounts = readAccounts();
                String key = key(email);
                // Firebase fails this case with FirebaseAuthUserCollisionException, but this stub
                // returns a plain FirebaseException. It also checks neither the email's format nor
                // the password's length, which Firebase requires to be at least six characters.
                if (accounts.has(key)) {
                    return Tasks.forException(new FirebaseException("An account already exists for this email address."));
                }
                JSONObject account = newAccount(email, PROVIDER_PASSWORD);
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                account.put(SALT, Base64.encodeToString(salt, Base64.NO_WRAP));
                account.put(HASH, hash(salt, password));
                accounts.put(key, account);
                writeAccounts(accounts);
                signIn(account);
                return Tasks.forResult(new AuthResult());
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            JSONObject account = readAccounts().optJSONObject(key(email));
            // Firebase reports these cases with its own invalid-user and invalid-credentials
            // exception types, but here each one is a plain FirebaseException with a message.
            if (account == null) {
                return Tasks.forException(new FirebaseException("No account exists for this email address."));
            }
            if (!account.has(HASH)) {
                return Tasks.forException(new FirebaseException("This account signs in with Google and has no password."));
            }
            byte[] salt = Base64.decode(account.optString(SALT), Base64.NO_WRAP);
            if (!MessageDigest.isEqual(hash(salt, password).getBytes(StandardCharsets.UTF_8),
                    account.optString(HASH).getBytes(StandardCharsets.UTF_8))) {
                return Tasks.forException(new FirebaseException("The password is wrong for this email address."));
            }
            signIn(account);
            return Tasks.forResult(new AuthResult());
        }
    }

    /**
     * Signs in the account of the credential's email, creating it on first use.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        synchronized (FirebaseAuth.class) {
            if (credential.mIdToken == null || credential.mIdToken.isEmpty()) {
                return Tasks.forException(new FirebaseException("The Google credential has no ID token."));
            }
            try {
                JSONObject accounts = readAccounts();
                // Firebase checks the ID token with Google, but here the token text itself becomes
                // the account's email and key.
                String key = key(credential.mIdToken);
                JSONObject account = accounts.optJSONObject(key);
                if (account == null) {
                    account = newAccount(credential.mIdToken, PROVIDER_GOOGLE);
                    accounts.put(key, account);
                    writeAccounts(accounts);
                }
                signIn(account);
                return Tasks.forResult(new AuthResult());
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    /**
     * No mail leaves this machine: a known address succeeds and is logged, an unknown one fails.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (FirebaseAuth.class) {
            if (!readAccounts().has(key(email))) {
                return Tasks.forException(new FirebaseException("No account exists for this email address."));
            }
            Log.i(TAG, "Password reset requested for " + email);
            return Tasks.forResult(null);
        }
    }

    public void signOut() {
        synchronized (FirebaseAuth.class) {
            preferences().edit().remove(KEY_SIGNED_IN_UID).commit();
        }
    }

    static JSONObject findAccountByUid(String uid) {
        if (uid == null) {
            return null;
        }
        JSONObject accounts = readAccounts();
        Iterator<String> keys = accounts.keys();
        while (keys.hasNext()) {
            JSONObject account = accounts.optJSONObject(keys.next());
            if (account != null && uid.equals(account.optString(UID))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Stores a changed copy of an account, found by its email.
     */
    static void saveAccount(JSONObject account) throws JSONException {
        JSONObject accounts = readAccounts();
        accounts.put(key(account.getString(EMAIL)), account);
        writeAccounts(accounts);
    }

    private static JSONObject newAccount(String email, String provider) throws JSONException {
        JSONObject account = new JSONObject();
        account.put(UID, UUID.randomUUID().toString().replace("-", ""));
        account.put(EMAIL, email.trim());
        account.put(PROVIDER, provider);
        return account;
    }

    private static void signIn(JSONObject account) {
        preferences().edit().putString(KEY_SIGNED_IN_UID, account.optString(UID)).commit();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return Base64.encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject readAccounts() {
        try {
            return new JSONObject(preferences().getString(KEY_ACCOUNTS, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException("The stored accounts are unreadable", e);
        }
    }

    private static void writeAccounts(JSONObject accounts) {
        preferences().edit().putString(KEY_ACCOUNTS, accounts.toString()).commit();
    }

    private static SharedPreferences preferences() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }
}
