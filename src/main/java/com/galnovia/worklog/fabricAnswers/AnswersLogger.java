package com.galnovia.worklog.fabricAnswers;

import javax.inject.Inject;

public class AnswersLogger {

    @Inject
    public AnswersLogger() {
        // Constructor is exposed so we can inject this class.
        // Dagger needs this to generate some Factory class.
    }

    public void logEvent(String event) {
    }

    public void logEventWithValue(String event, boolean b) {
    }

    public void logContentView(String event) {
    }
}
