/*
 * Exposes settings for a settings screen: the 24-hour time format flag goes through
 * SettingsRepository, while sign-in state comes from the FirebaseAuth singleton fetched in the
 * constructor.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import javax.inject.Inject;

public class SettingsActivityViewModel {

    private final FirebaseAuth mAuth;
    private SettingsRepository mSettingsRepository;


    @Inject
    public SettingsActivityViewModel(SettingsRepository settingsRepository) {
        mSettingsRepository = settingsRepository;
        mAuth = FirebaseAuth.getInstance();
    }

    public boolean isUse24HourFormat() {
        return mSettingsRepository.isUse24HourFormat();
    }

    public void setUse24HourFormat(boolean use24HourFormat) {
        mSettingsRepository.setUse24HourFormat(use24HourFormat);
    }

    public FirebaseUser getFirebaseUser() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // reload() starts an asynchronous refresh that is not awaited, so the user returned here
        // still carries the data from before the refresh.
        if (currentUser != null)
            currentUser.reload();
        return currentUser;
    }

    public void logout() {
        mAuth.signOut();
        FirebaseUser user = getFirebaseUser();
        if (user != null)
            user.reload();
    }

    /**
     * Also triggers a reload through getFirebaseUser whenever a user is signed in.
     */
    public boolean isUserLoggedIn() {
        return getFirebaseUser() != null;
    }
}
