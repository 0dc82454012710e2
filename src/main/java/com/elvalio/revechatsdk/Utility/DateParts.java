/*
 * Splits an epoch-millisecond timestamp into calendar fields once, in the constructor, using the
 * default time zone, and keeps them in final fields.
 */
package com.elvalio.revechatsdk.Utility;

import java.util.Calendar;

public class DateParts {
    private final int month;
    private final int dayOfMonth;
    private final int year;
    private final long timestampMillis;
    private final int hourOfDay;
    private final int minuteOfHour;
    //immutable

    public DateParts(long timestampMillis) {
        this.timestampMillis = timestampMillis;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestampMillis);
        year = instance.get(Calendar.YEAR);
        // Calendar months are zero-based, so a March timestamp gives 2. HOUR_OF_DAY runs from 0 to
        // 23.
        month = instance.get(Calendar.MONTH);
        dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = instance.get(Calendar.MINUTE);
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
