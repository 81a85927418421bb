package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.text.StringEscapeUtils;

public class UIHelper {
    /**
     * Function to enable visual button
     * @param context A window context
     * @param button enable this button
     */
    public static void enableButton(Context context, CardView button) {
        // The colour, clickable and focusable state change together, so disableButton must reset
        // the same three properties.
        button.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        button.setClickable(true);
        button.setFocusable(true);
    }

    /**
     * Function to disable visual button
     * @param context A window context
     * @param button disable this button
     */
    public static void disableButton(Context context, CardView button) {
        button.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
        button.setClickable(false);
        button.setFocusable(false);
    }

    /**
     * open new activity without sending any data
     * @param context application context
     * @param activityClass activity that we want to open
     */
    public static void openActivity(Context context, Class activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * open new activity with data
     * @param context application context
     * @param activityClass activity that we want to open
     * @param key key label to get the value
     * @param value the data that we want to transfer to the new activity
     */
    public static void openActivity(Context context, Class activityClass, String key, String value) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * open new activity with data, and a key to determine how we come
     * to the activity
     * @param context The application context
     * @param activityClass The activity that we want to open
     * @param key Data key
     * @param value Data value
     * @param typeOfCome A key to determine how we started the activity
     */
    public static void openActivity(Context context, Class activityClass, String key, String value, String typeOfCome) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        // The fixed extra key "typeOfCome" is the name the started activity must read to learn how
        // it was opened.
        intent.putExtra("typeOfCome", typeOfCome);
        context.startActivity(intent);
    }

    /**
     * open new activity with an int value
     * @param context application context
     * @param activityClass activity that we want to open
     * @param key key label to get the value
     * @param value the data that we want to transfer to the new activity
     */
    public static void openActivity(Context context, Class activityClass, String key, int value) {
        Intent intent = new Intent(context, activityClass);
        // This stores an int extra, so the receiver must read it with getIntExtra, not
        // getStringExtra.
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * Get the formated string of the date
     * From:
     *  "2009-03-20 11:40:00"
     *  To:
     *  "Yesterday 11:40 AM"
     * in the device local time zone
     * @param dateString The date in UTC format in string
     * @return Formated date and time and day in a user local time zone
     */
    public static String getFormatedDate(String dateString) {
        // The string is read as UTC, and Calendar.getInstance() uses the device's default zone, so
        // every label below shows local wall-clock time. A string that fails to parse yields 0
        // here and shows as the epoch instant.
        long time = getTimeInMilisFromDate(dateString);
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeZone(smsTime.getTimeZone());
        smsTime.setTimeInMillis(time);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);

        if(isSameDay(now, smsTime)) {
            if(now.get(Calendar.HOUR_OF_DAY) == smsTime.get(Calendar.HOUR_OF_DAY)) {
                if((now.get(Calendar.MINUTE)  - smsTime.get(Calendar.MINUTE) ) > 60) {
                    return DateFormat.format("h:mm aa", smsTime).toString();
                }
                else {
                    return "Today " + DateFormat.format("h:mm aa", smsTime);
                }
            } else {
                return "Today " + DateFormat.format("h:mm aa", smsTime);
            }

        } else if (isSameDay(now, smsTime)){
            return "Today " + DateFormat.format("h:mm aa", smsTime);
        } else if(isSameDay(yesterday, smsTime)){
            return "Yesterday " + DateFormat.format("h:mm aa", smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d, h:mm aa", smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }

    /**
     * Get the formated string of the date
     * From:
     *  "2009-03-20 11:40:00"
     *  To:
     *  "Friday, March 20"
     * @param dateString The date in UTC format in string
     * @return Formated date and day in a user local time zone
     */
    public static String getHeaderDate(String dateString) {
        long time = getTimeInMilisFromDate(dateString);
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeZone(smsTime.getTimeZone());
        smsTime.setTimeInMillis(time);

        Calendar now = Calendar.getInstance();
        // Both calendars use the same zone, so the date fields compared below refer to the same
        // local day boundaries.
        now.setTimeZone(smsTime.getTimeZone());
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        Log.e("getTime", "getHeaderDate: " + smsTime.get(Calendar.DATE));
        Log.e("getTime", "smsTime: " + DateFormat.format("EEEE, MMMM d", smsTime).toString());
        Log.e("getTime", "nowTime: " + DateFormat.format("EEEE, MMMM d", now).toString());
        Log.e("getTime", "(now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1  ): " + (now.get(Calendar.DATE) - smsTime.get(Calendar.DATE) == 1  ));
        if(isSameDay(now, smsTime)) {
            if(now.get(Calendar.HOUR_OF_DAY) == smsTime.get(Calendar.HOUR_OF_DAY)) {
                // The returned labels keep a trailing space ("Today ", "Yesterday "), which
                // callers receive as is.
                return  "Today ";
            } else {
                return  "Today ";
            }

        } else if(isSameDay(yesterday, smsTime)){
            return  "Yesterday ";
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d", smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy", smsTime).toString();
        }
    }

    /**
     * True when both calendars fall on the same day of the same year.
     */
    private static boolean isSameDay(Calendar day, Calendar time) {
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Get the formated string of the date
     * From:
     *  "2009-03-20 11:40:00"
     *  To:
     *  "11:40 AM"
     * @param dateString The date in UTC format in string
     * @return Formated time in a user local time zone
     */
    public static String getOnlyTime(String dateString) {
        long time = getTimeInMilisFromDate(dateString);
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeZone(smsTime.getTimeZone());
        smsTime.setTimeInMillis(time);
        return DateFormat.format("h:mm aa", smsTime).toString();
    }

    /**
     * Convert from UTC type of date in String to time in miliseconds
     * @param dateString The date in UTC format in string
     * @return Time in miliseconds
     */
    public static long getTimeInMilisFromDate(String dateString) {
        // The pattern must match exactly: "2009-03-20 11:40:00" read as UTC gives 1237549200000. A
        // malformed string such as "2009-03-20" makes parse throw ParseException, which is logged,
        // and the method returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date value = null;

        // Only ParseException is caught, so a null dateString is not handled here and its
        // exception reaches the caller.
        try {
            value = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = 0;
        if(value != null) {
            time = value.getTime();
            if (time == 0) {
                return 0;
            }
        }
        return time;
    }

    /**
     * Try to fromat the message into a human readable format
     * @param message This is the message from the server
     * @return Returns the formated message
     */
    public static String decodeMessage(String message) {
        try {
            message = StringEscapeUtils.unescapeJava(message);
        } catch (Exception e) {
            // retry without a trailing incomplete "\\uD" escape
            String trimmed = message;
            // Only the exact trailing three characters backslash, 'u', 'D' are removed. A broken
            // escape anywhere else is retried unchanged and fails again.
            if(message.endsWith("\\uD")) {
                trimmed =  message.substring(0,message.length()-3);
            }
            try {
                String decoded = StringEscapeUtils.unescapeJava(trimmed);
                Log.e("stringFormatExepcion",e.getLocalizedMessage());
                // If the retry also throws, the message is returned exactly as it was received,
                // still escaped.
                message = decoded;
            } catch (Exception e1) {
            }
        }
        return message;
    }

    /**
     *
     * @param context  A window context
     * @param vectorId A drawable resource id
     * @return Converted drawable scaled to 150x150 as a bitmap descriptor
     */
    public static BitmapDescriptor getNotificationBitmapDescripor(Context context, int vectorId) {
        // The resource must resolve to a BitmapDrawable (a raster image). Any other drawable type
        // fails this cast with ClassCastException.
        Bitmap original = ((BitmapDrawable) context.getResources().getDrawable(vectorId)).getBitmap();
        // The image is always forced to 150x150 pixels, ignoring aspect ratio. With filtering off,
        // pixels are copied without smoothing.
        Bitmap resized = Bitmap.createScaledBitmap(original, 150, 150, false);
        return BitmapDescriptorFactory.fromBitmap(resized);
    }

    /**
     * Asigning an icon to a notification in a notification bar
     * @param type notification group type
     * @return drawable resource id of the icon
     */
    public static int getNotificationGroupIcon(String type) {
        // This default is returned for a null type, for any unlisted type, and for the four types
        // that break out below. Matching is exact and case-sensitive.
        int notificationRes = R.drawable.ic_notif_image_set;
        if (type != null) {
            switch (type) {
                case "Emergency":
                    notificationRes = R.drawable.ic_notif_emergency;
                    break;
                case "LowBattery":
                    notificationRes = R.drawable.ic_notif_low_battery;
                    break;
                case "CheckIn":
                case "RequestCheckIn":
                case "InOut":
                case "Reminders":
                    break;
                case "Speed":
                    notificationRes = R.drawable.ic_notif_driving;
                    break;
                case "Message":
                    notificationRes = R.drawable.ic_notif_message;
                    break;
                case "JoinCircle":
                    notificationRes = R.drawable.ic_notif_join_circle;
                    break;
                case "EncourageEnableSteps":
                case "StepsCompetitionWinner":
                case "StepsCompetitionGoalSet":
                case "StepsCompetitionEnded":
                    notificationRes = R.drawable.ic_notif_steps;
                    break;
            }
        }
        return notificationRes;
    }

    /**
     * Opens a URL with an ACTION_VIEW intent
     * @param context context used to start the activity
     * @param address the URL to open
     */
    public static void openWebView(Context context, String address){
        // Uri.parse does no validation. If no installed app can handle the URI, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     *  Opening the MainScreenActivity
     * @param context context used to start the activity
     */
    public static void backToMainScreen(Context context){
        Intent intent = new Intent(context, MainScreenActivity.class);
        // If MainScreenActivity is already in the task, the activities above it are finished
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the Settings menu
     */
    public static void openSettingsMenu(Context context){
        // The "package:" URI with this app's package name opens this app's own details page in
        // system settings.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity)context).startActivityForResult(intent, 101);
    }

}
