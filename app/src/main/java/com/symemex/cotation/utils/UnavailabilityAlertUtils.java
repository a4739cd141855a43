/*
 * Decides when to show information dialogs: fixed alerts on launch and messages supplied by a
 * server, each throttled by timestamps kept in the private "ALERT_PREFS" preferences.
 * showMessagesFromAPI shows a message only while the current time lies strictly inside its from/to
 * window and no API message was shown in the last hour. showAlertsIfNeeded can show both fixed
 * alerts in one call. The first shows at most once per calendar day before a fixed cutoff. The
 * second shows once per day until a week after the first display of either alert. That
 * first-display time is written only once, by whichever alert shows first, and nothing here resets
 * it.
 */
package com.symemex.cotation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.symemex.cotation.R;
import com.symemex.cotation.model.cotation.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UnavailabilityAlertUtils {

    private static final String MESSAGE_LAST_DISPLAY = "MESSAGE_LAST_DISPLAY";
    private static final String MESSAGE_LAST_DISPLAY2 = "MESSAGE_LAST_DISPLAY2";
    private static final String API_MESSAGE_LAST_DISPLAY = "API_MESSAGE_LAST_DISPLAY";
    private static final String UNAVAILABILITY_MESSAGE_FIRST_DISPLAY = "UNAVAILABILITY_MESSAGE_FIRST_DISPLAY";

    private static final String ALERT_PREFS = "ALERT_PREFS";

    /**
     * Parses timestamps with milliseconds and a numeric zone offset such as +0100; a value without
     * the offset fails to parse, and checkTimeInterval then treats the message as outside its
     * window.
     */
    private static final SimpleDateFormat messageDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static void showMessagesFromAPI(Context context, Message message) {
        boolean isTimeConstraintRespected = checkTimeInterval(message);

        if(isTimeConstraintRespected) {
            boolean isLessThanAnHourAfterLastDisplay = hasBeenDisplayedLessThanAnHourAgo(context);
            if(!isLessThanAnHourAfterLastDisplay) {
                displayMessage(context, message.getTitle(), message.getContent());
            }
        }
    }

    public static void showAlertsIfNeeded(Activity context) {
        if(isBeforeApril4() && !isAlertAlreadyDisplayedToday(context)) {
            displayCoinUnavailableAlert(context, R.string.alert_home_info_title, R.string.alert_home_info_content);
            setAlertDisplayDate(context);
            long alertFirstDisplay = getAlertFirstDisplay(context);
            if (alertFirstDisplay == -1L) {
                setAlertFirstDisplayDate(context);
            }
        }
        // When no first-display time is stored yet, the week check returns false, so this alert
        // still appears after the cutoff has closed the first one.
        if(!isAlertFirstDisplayOlderThanAWeek(context) && !isAlert2AlreadyDisplayedToday(context)) {
            displayCoinUnavailableAlert(context, R.string.alert_home_info_title, R.string.alert_home_info_content2);
            setAlert2DisplayDate(context);
            long alertFirstDisplay = getAlertFirstDisplay(context);
            if (alertFirstDisplay == -1L) {
                setAlertFirstDisplayDate(context);
            }
        }
    }

    private static boolean isAlertAlreadyDisplayedToday(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        long lastDisplay = preferences.getLong(MESSAGE_LAST_DISPLAY, -1L);
        if(lastDisplay == -1L) {
            return false;
        }

        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar lastDisplayCalendar = new GregorianCalendar();
        lastDisplayCalendar.setTimeInMillis(lastDisplay);
        // Compares calendar days in the device's default time zone, so a display at 23:59 and a
        // check at 00:01 the next day count as different days.
        return now.get(Calendar.YEAR) == lastDisplayCalendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == lastDisplayCalendar.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == lastDisplayCalendar.get(Calendar.DATE);
    }

    private static boolean hasBeenDisplayedLessThanAnHourAgo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        long lastDisplay = preferences.getLong(API_MESSAGE_LAST_DISPLAY, -1L);
        if(lastDisplay == -1L) {
            return false;
        }

        long millisecondsSinceLastDisplay = System.currentTimeMillis() - lastDisplay;

        // One hour is 3,600,000 ms: a message shown 59 minutes ago still blocks, one shown 61
        // minutes ago does not. A stored time in the future gives a negative difference and also
        // blocks.
        return millisecondsSinceLastDisplay < 60 * 60 * 1000L;
    }

    private static boolean isAlert2AlreadyDisplayedToday(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        long lastDisplay = preferences.getLong(MESSAGE_LAST_DISPLAY2, -1L);
        if(lastDisplay == -1L) {
            return false;
        }

        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar lastDisplayCalendar = new GregorianCalendar();
        lastDisplayCalendar.setTimeInMillis(lastDisplay);
        return now.get(Calendar.YEAR) == lastDisplayCalendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == lastDisplayCalendar.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == lastDisplayCalendar.get(Calendar.DATE);
    }

    private static void setAlertFirstDisplayDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong(UNAVAILABILITY_MESSAGE_FIRST_DISPLAY, System.currentTimeMillis())
                .apply();
    }

    private static boolean isBeforeApril4() {
        Calendar c = new GregorianCalendar();
        // Only year, month and day are set, so hour, minute and second keep the current time of
        // day; the cutoff falls on that day at the present clock time.
        c.set(2020, 3, 4); // April 4th 2020

        return new Date().before(c.getTime());
    }

    private static boolean isAlertFirstDisplayOlderThanAWeek(Context context) {
        long alertFirstDisplay = getAlertFirstDisplay(context);
        if(alertFirstDisplay == -1L) {
            return false;
        }
        long millisInADay = 1000 * 60 * 60 * 24;
        // Integer division floors to whole days: 6 days 23 hours gives 6, so the second alert
        // still shows; exactly 7 days gives 7 and stops it.
        long daysSinceFirstDisplay = (System.currentTimeMillis() - alertFirstDisplay) / millisInADay;

        return daysSinceFirstDisplay >= 7L;
    }

    private static long getAlertFirstDisplay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        return preferences.getLong(UNAVAILABILITY_MESSAGE_FIRST_DISPLAY, -1L);
    }

    private static void setAlertDisplayDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong(MESSAGE_LAST_DISPLAY, System.currentTimeMillis())
                .apply();
    }

    private static void setAlert2DisplayDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong(MESSAGE_LAST_DISPLAY2, System.currentTimeMillis())
                .apply();
    }

    private static void displayCoinUnavailableAlert(Context context, int title, int content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user must press OK to dismiss it; the button has no listener and
        // only closes the dialog.
        builder
                .setTitle(title)
                .setCancelable(false)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static boolean checkTimeInterval(Message message) {
        Date now = new Date();

        try {
            Date from = messageDateFormat.parse(message.getFrom());
            // Both bounds are exclusive: a start equal to now, or an end equal to now, rejects the
            // message.
            if(!from.before(now)) {
                return false;
            }

            Date to = messageDateFormat.parse(message.getTo());
            if(!to.after(now)) {
                return false;
            }
        } catch (ParseException ex) {
            return false;
        }

        return true;
    }

    private static void displayMessage(Context context, String title, String content) {
        SharedPreferences preferences = context.getSharedPreferences(ALERT_PREFS, Context.MODE_PRIVATE);
        // The display time is stored before the dialog is built, so the one-hour throttle starts
        // as soon as the message is chosen, whatever the user then does with the dialog.
        preferences.edit()
                .putLong(API_MESSAGE_LAST_DISPLAY, System.currentTimeMillis())
                .apply();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle(title)
                .setCancelable(false)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
