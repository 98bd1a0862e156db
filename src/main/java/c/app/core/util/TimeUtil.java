/*
 * Static clock and date helpers in the default time zone and locale. now returns milliseconds, the
 * other clock calls return seconds, and formatDate and parseTime convert between millisecond times
 * and text for a given pattern.
 */
package c.app.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and date helpers. now is milliseconds; getTimestamp (the pages' one-second tap debounce),
 * getCurrentTime and currentSeconds are seconds; dates use "yyyy.MM.dd".
 */
public class TimeUtil {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static int currentSeconds() {
        // Same seconds as getTimestamp, narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String nowText() {
        // Uses a 24-hour pattern down to seconds, unlike the dotted date-only form of getToday.
        return formatDate(now(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getToday() {
        return formatDate(now(), "yyyy.MM.dd");
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static int getMinute() {
        // Minute and second of the current local time, from 0 to 59.
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter is built on each call, because SimpleDateFormat holds state while it
        // works and is not shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Milliseconds of the date, or 0 when it does not match the pattern.
     */
    public static long parseTime(String date, String pattern) {
        try {
            // Parsing reads a matching prefix, so text after a match is ignored. A null date or a
            // mismatch is caught and returns 0.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
