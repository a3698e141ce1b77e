/*
 * Stores the app's user settings and subscription state in the default SharedPreferences, with one
 * typed getter and setter per key and a fixed default for each key that has never been written.
 * Most setters use commit(), which writes synchronously; the app-opened counter and the rated flag
 * use apply(), which writes asynchronously. copySharedPreferencesDataToJson exports only the keys
 * listed in ALL_SHARED_PREFERENCES_KEYS. copySharedPreferencesDataFromJson writes such an export
 * back through the same setters, so a value restored from JSON ends up where the getters read it.
 */
package com.galnovia.worklog.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRepository {

    /**
     * These strings are the stored preference names and also the JSON field names in exports.
     * Renaming one orphans any value already saved under the old name, and older exports will no
     * longer restore it.
     */
    private static final String KEY_USE_24_HOUR_FORMAT = "use24HourFormat";
    private static final String KEY_MAP_TYPE = "mapType";
    private static final String KEY_LAST_DAYS_WORK_FOR_WIDGET_NUMBER = "lastDaysWorkForWidgetNumber";
    private static final String KEY_COUNT_APP_OPENED = "countAppOpened";
    private static final String KEY_APP_RATED = "appRated";
    private static final String KEY_ADS_TYPE = "adsType";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_EXPIRATION_TIMESTAMP = "purchaseTimeStamp";
    private static final String KEY_AUTO_RENEWING = "autoRenewing";
    private static final String KEY_NOTES_NOTIFICATIONS_SPAN_COUNT = "notesNotificationsSpanCount";
    private static final String KEY_IS_PREMIUM = "isAppPremium";
    private static final String KEY_DEFAULT_NIGHT_MODE = "defaultNightMode";
    private static final String KEY_DAILY_AUTOMATIC_BACKUP = "dailyAutomaticBackUp";
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;
    /**
     * Whitelist that copySharedPreferencesDataToJson filters against. A key missing from this list
     * is dropped from exports.
     */
    private List<String> ALL_SHARED_PREFERENCES_KEYS;

    @Inject
    public SettingsRepository(Context context) {
        mContext = context;
        // getAll() on the default file returns every entry that any part of the app has written
        // there, not only this class's keys. That is why exports are filtered.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        initAllSharedPreferencesKeysList();
    }

    /**
     * Called once from the constructor. A new key belongs here and in a branch of
     * copySharedPreferencesDataFromJson, or it will not survive an export and restore.
     */
    private void initAllSharedPreferencesKeysList() {
        ALL_SHARED_PREFERENCES_KEYS = new ArrayList<>();
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_LAST_DAYS_WORK_FOR_WIDGET_NUMBER);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_COUNT_APP_OPENED);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_APP_RATED);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_DEFAULT_NIGHT_MODE);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_NOTES_NOTIFICATIONS_SPAN_COUNT);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_ADS_TYPE);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_IS_PREMIUM);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_PURCHASE_TOKEN);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_EXPIRATION_TIMESTAMP);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_AUTO_RENEWING);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_USE_24_HOUR_FORMAT);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_MAP_TYPE);
        ALL_SHARED_PREFERENCES_KEYS.add(KEY_DAILY_AUTOMATIC_BACKUP);
    }

    public boolean isUse24HourFormat() {
        // Until the user stores a choice, the result follows the device's own 12/24-hour system
        // setting.
        boolean defaultFormat = DateFormat.is24HourFormat(mContext);
        return mSharedPreferences.getBoolean(KEY_USE_24_HOUR_FORMAT, defaultFormat);
    }

    public void setUse24HourFormat(boolean is24HourFormat) {
        mSharedPreferences.edit().putBoolean(KEY_USE_24_HOUR_FORMAT, is24HourFormat).commit();
    }

    public void setAutoRenewing(boolean autoRenewing) {
        mSharedPreferences.edit().putBoolean(KEY_AUTO_RENEWING, autoRenewing).commit();
    }

    public boolean isAutoRenewing() {
        return mSharedPreferences.getBoolean(KEY_AUTO_RENEWING, false);
    }

    public void setSubscriptionPurchaseToken(String subscriptionPurchaseToken) {
        mSharedPreferences.edit().putString(KEY_PURCHASE_TOKEN, subscriptionPurchaseToken).commit();
    }

    public String getSubscriptionPurchaseToken() {
        return mSharedPreferences.getString(KEY_PURCHASE_TOKEN, null);
    }

    public void setSubscriptionExpirationTimestamp(long expirationTimestamp) {
        mSharedPreferences.edit().putLong(KEY_EXPIRATION_TIMESTAMP, expirationTimestamp).commit();
    }

    public long getSubscriptionExpirationTimestamp() {
        // Returns 0 when no expiration has been stored yet.
        return mSharedPreferences.getLong(KEY_EXPIRATION_TIMESTAMP, 0l);
    }

    public void setAdsType(ADS_TYPE adsType) {
        // Only the ordinal is stored, so reordering or inserting ADS_TYPE constants changes what
        // existing saved values mean.
        mSharedPreferences.edit().putInt(KEY_ADS_TYPE, adsType.ordinal()).commit();
    }

    public ADS_TYPE getAdsType() {
        // Maps the stored ordinal back by index. With nothing stored, index 0 gives UNKNOWN.
        return ADS_TYPE.values()[mSharedPreferences.getInt(KEY_ADS_TYPE, 0)];
    }

    public void setPremium(boolean isPremium) {
        mSharedPreferences.edit().putBoolean(KEY_IS_PREMIUM, isPremium).commit();
    }

    public boolean isAppPremium() {
        boolean isPremium = mSharedPreferences.getBoolean(KEY_IS_PREMIUM, false);
        return isPremium;
    }

    public void setNotesNotificationsSpanCount(int notesNotificationsSpanCount) {
        mSharedPreferences.edit().putInt(KEY_NOTES_NOTIFICATIONS_SPAN_COUNT, notesNotificationsSpanCount).commit();
    }

    public int getNotesNotificationsSpanCount() {
        // Defaults to 2 when unset.
        return mSharedPreferences.getInt(KEY_NOTES_NOTIFICATIONS_SPAN_COUNT, 2);
    }

    public void setLastDaysWorForkWidgetNumber(int lastDaysWorkForWidgetNumber) {
        mSharedPreferences.edit().putInt(KEY_LAST_DAYS_WORK_FOR_WIDGET_NUMBER, lastDaysWorkForWidgetNumber).commit();
    }

    public int getLastDaysWorkForWidgetNumber() {
        // Defaults to 7 days when unset.
        return mSharedPreferences.getInt(KEY_LAST_DAYS_WORK_FOR_WIDGET_NUMBER, 7);
    }

    public void incrementCountAppOpened() {
        // Read-then-write. For example, a stored 4 makes the next line write 5, and a key never
        // written gives 0 and writes 1.
        int countAppOpened = getAppOpenedCount();
        mSharedPreferences.edit().putInt(KEY_COUNT_APP_OPENED, ++countAppOpened).apply();
    }

    public int getAppOpenedCount() {
        return mSharedPreferences.getInt(KEY_COUNT_APP_OPENED, 0);
    }

    public void setDailyAutomaticBackupEnabled(boolean dailyAutomaticBackupEnabled) {
        mSharedPreferences.edit().putBoolean(KEY_DAILY_AUTOMATIC_BACKUP, dailyAutomaticBackupEnabled).commit();
    }

    public boolean isDailyAutomaticBackupEnabled() {
        return mSharedPreferences.getBoolean(KEY_DAILY_AUTOMATIC_BACKUP, false);
    }

    public void setAppRated(boolean appRated) {
        mSharedPreferences.edit().putBoolean(KEY_APP_RATED, appRated).apply();
    }

    public boolean getAppRated() {
        return mSharedPreferences.getBoolean(KEY_APP_RATED, false);
    }

    public int getDefaultNightMode() {
        // Returns the stored AppCompatDelegate night-mode constant unchanged, falling back to
        // MODE_NIGHT_NO.
        return mSharedPreferences.getInt(KEY_DEFAULT_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void saveDefaultNightMode(int mode) {
        mSharedPreferences.edit().putInt(KEY_DEFAULT_NIGHT_MODE, mode).commit();
    }

    public void setMapType(int mapType) {
        mSharedPreferences.edit().putInt(KEY_MAP_TYPE, mapType).commit();
    }

    public int getMapType() {
        // Falls back to GoogleMap.MAP_TYPE_NORMAL when unset.
        return mSharedPreferences.getInt(KEY_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Values keep the type they were stored with (Boolean, Integer, Long or String), which is what
     * copySharedPreferencesDataFromJson reads them back as. A JSONException is only printed, so
     * the object returned may hold just the entries put before the failure.
     */
    public JSONObject copySharedPreferencesDataToJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, ?> map = mSharedPreferences.getAll();
            Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();

            for (Map.Entry entry : entrySet) {
                Log.e("map values", String.valueOf(entry.getKey()));
                // Skips entries under keys this class does not own.
                if (ALL_SHARED_PREFERENCES_KEYS.contains(entry.getKey())) {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Key matching is case-insensitive, and each value is written back under the canonical
     * constant, so "MAPTYPE" restores to "mapType". Unknown keys are ignored. A value of the wrong
     * type makes the getter throw JSONException, which ends the loop; keys already handled stay
     * written.
     */
    public void copySharedPreferencesDataFromJson(JSONObject jsonObject) throws JSONException {
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();

            if (key == null) {
                continue;
            }

            if (KEY_LAST_DAYS_WORK_FOR_WIDGET_NUMBER.equalsIgnoreCase(key)) {
                setLastDaysWorForkWidgetNumber(jsonObject.getInt(key));
            } else if (KEY_COUNT_APP_OPENED.equalsIgnoreCase(key)) {
                // Written directly because incrementCountAppOpened cannot set an arbitrary count.
                mSharedPreferences.edit().putInt(KEY_COUNT_APP_OPENED, jsonObject.getInt(key)).apply();
            } else if (KEY_APP_RATED.equalsIgnoreCase(key)) {
                setAppRated(jsonObject.getBoolean(key));
            } else if (KEY_DEFAULT_NIGHT_MODE.equalsIgnoreCase(key)) {
                saveDefaultNightMode(jsonObject.getInt(key));
            } else if (KEY_NOTES_NOTIFICATIONS_SPAN_COUNT.equalsIgnoreCase(key)) {
                setNotesNotificationsSpanCount(jsonObject.getInt(key));
            } else if (KEY_ADS_TYPE.equalsIgnoreCase(key)) {
                // The raw int is stored as-is rather than via setAdsType, so it must be an ordinal
                // that ADS_TYPE.values() can index.
                mSharedPreferences.edit().putInt(KEY_ADS_TYPE, jsonObject.getInt(key)).apply();
            } else if (KEY_IS_PREMIUM.equalsIgnoreCase(key)) {
                setPremium(jsonObject.getBoolean(key));
            } else if (KEY_PURCHASE_TOKEN.equalsIgnoreCase(key)) {
                setSubscriptionPurchaseToken(jsonObject.getString(key));
            } else if (KEY_EXPIRATION_TIMESTAMP.equalsIgnoreCase(key)) {
                setSubscriptionExpirationTimestamp(jsonObject.getLong(key));
            } else if (KEY_AUTO_RENEWING.equalsIgnoreCase(key)) {
                setAutoRenewing(jsonObject.getBoolean(key));
            } else if (KEY_USE_24_HOUR_FORMAT.equalsIgnoreCase(key)) {
                setUse24HourFormat(jsonObject.getBoolean(key));
            } else if (KEY_MAP_TYPE.equalsIgnoreCase(key)) {
                setMapType(jsonObject.getInt(key));
            } else if (KEY_DAILY_AUTOMATIC_BACKUP.equalsIgnoreCase(key)) {
                setDailyAutomaticBackupEnabled(jsonObject.getBoolean(key));
            }
        }

    }

    /**
     * Persisted by ordinal, so declaration order is part of the stored format.
     */
    public enum ADS_TYPE {
        UNKNOWN,
        PERSONALIZED,
        NON_PERSONALIZED
    }
}
