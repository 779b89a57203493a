package com.mivorio.dev86290.app239265;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the feed store keeps them ("yyyy-MM-dd HH:mm:ss" in UTC, so that text order is time
 * order), and how long ago a date was.
 */
public final class RelativeTimeFormatter {
    private static final String[] FEED_DATE_PATTERNS = {
        "EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z",
        "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd"
    };

    private RelativeTimeFormatter() {
    }

    private static SimpleDateFormat storeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Now, in the store's form. */
    public static String getCurrentDate() {
        return storeFormat().format(new Date());
    }

    /**
     * An RFC 822 date (RSS pubDate) or an ISO 8601 date (Atom) in the store's form; text that it
     * can't read is returned as given.
     */
    public static String formatDate(String date) {
        // Fractions of a second are dropped: their digit count varies and SimpleDateFormat can't.
        String text = date.trim().replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
        for (String pattern : FEED_DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return storeFormat().format(format.parse(text));
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /** "just now", "N minutes ago", "N hours ago", "N days ago" for a week, then the date. */
    public static String format(Date then, Date now) {
        long minutes = (now.getTime() - then.getTime()) / 60000L;
        MivorioAcraApplication app = MivorioAcraApplication.getInstance();
        if (minutes < 1) {
            return app.getString(R.string.time_just_now);
        } else if (minutes < 60) {
            return app.getString(R.string.time_minutes_ago, (int) minutes);
        } else if (minutes < 24 * 60) {
            return app.getString(R.string.time_hours_ago, (int) (minutes / 60));
        } else if (minutes < 7 * 24 * 60) {
            return app.getString(R.string.time_days_ago, (int) (minutes / (24 * 60)));
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(then);
    }
}
