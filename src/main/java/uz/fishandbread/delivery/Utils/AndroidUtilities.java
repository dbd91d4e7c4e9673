/*
 * Static helpers that lean on process-wide state in `Application`. That state is `mContext`, for
 * preferences, the device id and screen metrics, and `applicationHandler`, for posting work.
 * Preferences are a single private file named "FishAndBreadDelivery" used as a string key-value
 * store; `isAuth`, `logOut` and `LocationService` all go through it. Realm's default instance
 * holds the single saved location and is wiped on logout. The rest converts server date strings,
 * prices, payment codes and order states into display text. `Application.mContext` must be set
 * before any context-based helper is called.
 */
package uz.fishandbread.delivery.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.Models.LocationModel;

public class AndroidUtilities {
    /**
     * Returns the system `ANDROID_ID`, which stays fixed for this app on this device, unlike
     * `getGUID`.
     */
    public static String getUDID() {
        return Settings.Secure.getString(Application.mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * A new random value on every call, so callers must store it if they need it again.
     */
    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    public static void setPreference(String key, String value) {
        SharedPreferences preferences = Application.mContext.getSharedPreferences("FishAndBreadDelivery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // `apply` writes to disk asynchronously, but the new value is visible to `getPreference`
        // at once.
        editor.apply();
    }

    public static String getPreference(String key, String def) {
        SharedPreferences preferences = Application.mContext.getSharedPreferences("FishAndBreadDelivery", Context.MODE_PRIVATE);
        // Returns `def` when the key is absent; every value here is stored as a string.
        return preferences.getString(key, def);
    }

    public static void removePreference(String key) {
        SharedPreferences preferences = Application.mContext.getSharedPreferences("FishAndBreadDelivery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean isAuth() {
        String isAuth = AndroidUtilities.getPreference("authorized", "false");

        // The flag is stored as text, so only a case-insensitive "true" counts; a missing key
        // gives "false" and thus false.
        return Boolean.parseBoolean(isAuth);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // A zero delay posts for the next loop pass instead of scheduling a timed post.
        if (delay == 0) {
            Application.applicationHandler.post(runnable);
        } else {
            Application.applicationHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        // Removes only pending posts of this exact `Runnable` instance, so callers must keep the
        // reference they posted.
        Application.applicationHandler.removeCallbacks(runnable);
    }

    public static void setLocation(double latitude, double longitude) {
        Realm realm = Realm.getDefaultInstance();

        LocationModel locationModel = new LocationModel();
        // The fixed id makes `insertOrUpdate` overwrite one row, so this method keeps only the
        // latest position, never a history.
        locationModel.setId("1");
        locationModel.setLatitude(latitude);
        locationModel.setLongitude(longitude);

        realm.beginTransaction();
        realm.insertOrUpdate(locationModel);
        realm.commitTransaction();
        // Closing releases this thread's reference to the default instance, opened just above.
        realm.close();
    }

    public static int dpToPx(int dp) {
        // Scales by screen density and rounds; for example, 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Application.mContext.getResources().getDisplayMetrics()));
    }

    public static boolean isAtLeastVersion(int version) {
        if (Build.VERSION.SDK_INT >= version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts a year-month-day string to day.month.year. `parse` stops at the end of the pattern,
     * so a string that also has a time part still parses and the time is dropped.
     */
    public static String getClearDate(String date) {
        String format = "yyyy-MM-dd";
        String newFormat = "dd.MM.yyyy";
        // The default lenient parser rolls out-of-range fields over instead of failing, such as a
        // month of 13 becoming January of the next year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date newDate = null;

        try {
            // On bad input the exception is printed and the input is returned as it came.
            newDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        simpleDateFormat = new SimpleDateFormat(newFormat);
        return simpleDateFormat.format(newDate);
    }

    /**
     * Like getClearDate, this and the next two formatters return unparsable input unchanged.
     */
    public static String getFormattedDate(String date) {
        // The input must carry the time part; a date-only string fails to parse and is returned
        // unchanged.
        String format = "yyyy-MM-dd HH:mm:ss";
        String newFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;

        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        sdf = new SimpleDateFormat(newFormat);
        return sdf.format(d);
    }

    public static String getFormattedDateTime(String date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        // Keeps 24-hour hours and minutes and drops the seconds.
        String newFormat = "dd.MM.yyyy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;

        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        sdf = new SimpleDateFormat(newFormat);
        return sdf.format(d);
    }

    public static String getFormattedTime(String date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        String newFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date d = null;

        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        sdf = new SimpleDateFormat(newFormat);
        return sdf.format(d);
    }

    /**
     * Today's date in the device time zone, in the same year-month-day pattern that `getClearDate`
     * reads.
     */
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        return formatter.format(calendar.getTime());
    }

    public static String getTime() {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

        return formatter.format(calendar.getTime());
    }

    public static String getFormattedPrice(Double price) {
        // US symbols give a dot as the decimal mark; the grouping separator is then replaced by a
        // space.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(' ');

        // Groups of three and at most two decimals, with no trailing zeros; for example, 1234567.5
        // gives "1 234 567.5" and 1000.0 gives "1 000".
        formatter.applyPattern("#,###,###,###.##");
        formatter.setDecimalFormatSymbols(symbols);

        return formatter.format(price);
    }

    public static String getPaymentString(String type) {
        String paymentType;

        // A null code throws `NullPointerException` from the string switch; unknown codes get the
        // fallback label.
        switch (type) {
            case "CLICK":
                paymentType = "Click";
                break;
            case "PAYME":
                paymentType = "Payme";
                break;
            case "UZCAR":
                paymentType = "Терминал";
                break;
            case "CASH":
                paymentType = "Наличные";
                break;
            default:
                paymentType = "Не определен";
                break;
        }

        return paymentType;
    }

    public static void logOut() {
        // Removes exactly these six keys; any other stored preference, such as a device id or
        // token, survives logout.
        removePreference("id");
        removePreference("name");
        removePreference("phone");
        removePreference("pin");
        removePreference("password");
        removePreference("authorized");

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears every Realm table, including the location saved by `setLocation`.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    public static String getStateString(int state) {
        String stateString;
        // Codes 0 to 5 each map to a fixed label; any other number gets the fallback label.
        switch (state) {
            case 0:
                stateString = "Новый";
                break;
            case 1:
                stateString = "Принят";
                break;
            case 2:
                stateString = "На месте";
                break;
            case 3:
                stateString = "Забрал";
                break;
            case 4:
                stateString = "Доставлен";
                break;
            case 5:
                stateString = "Отменен";
                break;
            default:
                stateString = "Не определен";
                break;
        }

        return stateString;
    }
}
