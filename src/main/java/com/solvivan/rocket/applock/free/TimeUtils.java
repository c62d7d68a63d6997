package com.solvivan.rocket.applock.free;

import java.util.Calendar;

public final class TimeUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * True when both times fall on the same calendar day of the device's time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    /**
     * True when the time lies within today, so a once-a-day action has already used up today.
     */
    public static boolean isExpired(long time) {
        return isToday(time);
    }

    /**
     * Whole days from the first time to the second.
     */
    public static int daysBetween(long from, long to) {
        return (int) ((to - from) / DAY_MILLIS);
    }
}
