/*
 * Formats dates, timestamps and second counts as short display text, and checks numeric id
 * strings. formatAirDate parses a yyyy-MM-dd day, picks a resource prefix by whether that day lies
 * in the past, and appends the wording from formatRelativeTime. Parse failures go to Crashlytics
 * and yield an empty string. formatDuration writes the "N min" form that parseMinutes reads a
 * minute count from.
 */
package app.ads2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateFormatter {

    public static final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat shortDate = new SimpleDateFormat("M/d/yy");

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("dd MMM yyyy");
    }

    /**
     * Both prefixes are read from resources once, when the class loads, so Application.instance
     * must already be set by then.
     */
    public static final String firstAiredPrefix = Application.instance.getResources().getString(R.string.first_aired) + " ";

    public static final String airsPrefix = Application.instance.getResources().getString(R.string.airs) + " ";

    /**
     * Returns null when idStr is null or parses as a long, else a message; e.g. "12a" with id 5
     * gives "Bad number format: 12a, id: 5".
     */
    public static String validateNumericId(long id, String idStr) {
        try {
            if (idStr != null) {
                Long.parseLong(idStr);
            }
        } catch (NumberFormatException ex) {
            return "Bad number format: " + idStr + ", id: " + id;
        }
        return null;
    }

    public static String formatAirDate(String dateStr) {
        boolean blank = true;
        if (dateStr != null) {
            for (int i = 0; i < dateStr.length(); i++) {
                if (!Character.isWhitespace(dateStr.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        // null, empty and whitespace-only input all give the empty string.
        if (blank) {
            return "";
        }

        String prefix = "";
        try {
            Date date = isoDate.parse(dateStr);
            long today = System.currentTimeMillis();
            // Only a day strictly before now gets firstAiredPrefix; a day at or after now gets
            // airsPrefix.
            prefix = today - date.getTime() > 0 ? firstAiredPrefix : airsPrefix;

            return prefix + formatRelativeTime(date.getTime());
        } catch (ParseException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return "";
    }

    public static String formatRelativeTime(Long timeStamp) {

        // Whole hours from the timestamp to now, positive in the past. Long division truncates
        // toward zero, so 90 minutes ahead gives -1 hour and 30 hours ago gives 1 day.
        long delta = ((System.currentTimeMillis() - timeStamp) / 1000 / 60) / 60;
        long deltaDays = delta / 24;

        if (deltaDays < -1) {
            return String.format("in %d days (Prerelease)", -deltaDays);
        } else if (deltaDays == -1) {
            return "in 1 day (Prerelease)";
        } else if (deltaDays == 0) {
            if (delta < -1) {
                return String.format("in %d hours (Prerelease)", -delta);
            } else if (delta == -1) {
                return "in 1 hour (Prerelease)";
            } else if (delta == 0) {
                return "less than 1 hour ago";
            } else if (delta == 1) {
                return "1 hour ago";
            } else {
                return String.format("%d hours ago", delta);
            }
        } else if (deltaDays == 1) {
            return "1 day ago";
        } else if (deltaDays < 30) {
            return String.format("%d days ago", deltaDays);
        } else {
            // From 30 days in the past onward, the date itself is shown in M/d/yy form.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            return shortDate.format(calendar.getTime());
        }
    }

    /**
     * E.g. "125" gives "2 min 5 sec", "120" gives "2 min " with a trailing space, and "0" or a
     * negative count gives "".
     */
    public static String formatDuration(String seconds) {
        if (seconds == null) {
            return "";
        }

        int secondsValue = 0;
        try {
            secondsValue = Integer.parseInt(seconds);
        } catch (NumberFormatException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }

        StringBuilder formatted = new StringBuilder();
        int minutes = secondsValue / 60;
        if (minutes > 0) {
            formatted.append(minutes).append(" min ");
        }

        secondsValue %= 60;

        if (secondsValue > 0) {
            formatted.append(secondsValue).append(" sec");
        }

        return formatted.toString();
    }

    /**
     * "2 min 5 sec" gives 2.0. Without " min" after some leading text, the whole string must parse
     * as a float, else NumberFormatException. Null input throws.
     */
    public static float parseMinutes(String durationStr) {
        String minutesStr = null;
        int minIndex = durationStr.indexOf(" min");
        if (minIndex > 0) {
            minutesStr = durationStr.substring(0, minIndex);
        }
        return Float.parseFloat((minutesStr != null) ? minutesStr : durationStr);
    }

}
