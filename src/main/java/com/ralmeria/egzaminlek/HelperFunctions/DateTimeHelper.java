package com.ralmeria.egzaminlek.HelperFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The short date form "yyyy-MM-dd" that the app stores and shows, and its reading back.
 */
public class DateTimeHelper {

    private final SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String getCurrentDateShort() {
        return shortFormat.format(new Date());
    }

    public Date StringDateShortToDate(String shortDate) {
        try {
            return shortFormat.parse(shortDate);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * The server's dates start "yyyy-MM-dd'T'HH:mm:ss": the part before 'T' is the short form.
     */
    public String fullDateToShortDate(String fullDate) {
        if (fullDate == null) {
            return "";
        }
        int t = fullDate.indexOf('T');
        return t < 0 ? fullDate : fullDate.substring(0, t);
    }
}
