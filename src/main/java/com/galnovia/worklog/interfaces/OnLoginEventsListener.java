/*
 * Callbacks for moving to the login, sign-up or password-reset pages, and for a completed login.
 */
package com.galnovia.worklog.interfaces;

public interface OnLoginEventsListener {
    void onGoToLoginPageClicked();

    void onGoToCreateAccountPageClicked();

    void onGoToForgotPasswordPageClicked();

    void onUsedLoggedIn();
}
