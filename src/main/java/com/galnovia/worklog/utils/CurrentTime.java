package com.galnovia.worklog.utils;

import org.joda.time.DateTime;

//gets the current millis truncated to the second

public class CurrentTime {
    public CurrentTime() {

    }

    /**
     * Zeroes the millisecond field, e.g. 12:00:05.789 becomes 12:00:05.000.
     */
    public long getMillis() {
        return new DateTime().withMillisOfSecond(0).getMillis();
    }
}
