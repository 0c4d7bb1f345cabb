/*
 * Static helpers used by the controller: time and date formatting, resource lookup by name, and
 * small SharedPreferences readers and writers. Update reads the saved server time, then writes it
 * back along with the ad interval and the local update time. adClickCounter reads that interval to
 * decide when to return true. Server time and ad state live in "ICE2016" and the local update time
 * in "ice2016", which are different stores because preference names are case-sensitive.
 */
package de.lansano.ice.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
    Einige nützliche Funktionen
 */
public class Utils {

    private static final String TAG = "Utils.class";
    private static final boolean debug = false;

    /**
     * For example, 125 gives "2:05" and 600 gives "10:00"; minutes are not capped, so 3725 gives
     * "62:05".
     */
    public static String secondsToMinutes(int seconds){
        int min = seconds / 60;
        int sec = seconds % 60;

        if(sec < 10)
            return min + ":0" + sec;
        else
            return min + ":" + sec;
    }


    public static String getStringResourceByName(String aString, Context ctx) {
        String packageName = ctx.getPackageName();
        // getIdentifier returns 0 when no string of that name exists.
        int resId = ctx.getResources().getIdentifier(aString, "string", packageName);
        // try to return the shizzle your looking for else return the entry
        if(resId != 0)
            return ctx.getString(resId);
        else
            return aString;
    }

    /**
     * Returns 0 for an unknown name, so callers must check before using the id.
     */
    public static int getIdResourceByName(String aString, Context ctx) {
        String packageName = ctx.getPackageName();
        return ctx.getResources().getIdentifier(aString, "id", packageName);
    }

    public static int getDrawableResourceByName(String aString, Context ctx) {
        String packageName = ctx.getPackageName();
        return ctx.getResources().getIdentifier(aString, "drawable", packageName);
    }

    public static String getLocalizedDateOrTime(String timedateyear, int wasZurueck) {
        // The input is read as UTC and written in the device's zone, so 18:15 UTC with case 1
        // shows as 20:15 on a device two hours ahead.
        SimpleDateFormat sdfSource = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
        sdfSource.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = "";
        try {
            Date date = sdfSource.parse(timedateyear);

            TimeZone tz = TimeZone.getDefault();
            SimpleDateFormat sdfDest;
            // Values 1 to 4 pick a pattern; any other value falls back to the default pattern
            // below.
            switch (wasZurueck) {
                case 1:
                    sdfDest = new SimpleDateFormat ("H:mm", Locale.getDefault());
                    break;
                case 2:
                    sdfDest = new SimpleDateFormat ("EEEE, d.MMMM", Locale.getDefault());
                    break;
                case 3:
                    sdfDest = new SimpleDateFormat ("EEEE, d. MMMM yyyy", Locale.getDefault());
                    break;
                case 4:
                    sdfDest = new SimpleDateFormat ("d. MMM H:mm", Locale.getDefault());
                    break;
                default:
                    sdfDest = new SimpleDateFormat ("dd.MM.yyy", Locale.getDefault());
            }
            sdfDest.setTimeZone(tz);
            dateStr = sdfDest.format (date);

        } catch (ParseException ex) {
            // Input that does not match the source pattern gives an empty string.
            return dateStr;
        }
        return dateStr;
    }


    public static void saveUpdateTime(Context ctx) {
        // Seconds since the epoch, saved with a synchronous commit.
        long unixTime = System.currentTimeMillis() / 1000L;
        SharedPreferences pref = ctx.getSharedPreferences("ice2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("updatetime", unixTime);
        editor.commit();
    }

    public static long getSavedUpdateTime(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ice2016", Context.MODE_PRIVATE);
        return pref.getLong("updatetime", 0);
    }

    public static void saveUpdateTimeDb(Context ctx, String zeit) {
        SharedPreferences pref = ctx.getSharedPreferences("ICE2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("last", zeit);
        editor.commit();
    }

    public static String getSavedUpdateTimeDb(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ICE2016", Context.MODE_PRIVATE);
        // This default is returned until saveUpdateTimeDb has run once.
        return pref.getString("last", "0000-00-00 00:00:00");
    }

    public static void saveAdIntervall(Context ctx, int adIntervall) {
        SharedPreferences pref = ctx.getSharedPreferences("ICE2016", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("adIntervall", adIntervall);
        editor.commit();
    }

    public static boolean adClickCounter(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("ICE2016", Context.MODE_PRIVATE);
        // The default of 0 means no interval has been received, so clicks are neither counted nor
        // reported.
        int adIntervall = prefs.getInt("adIntervall", 0);
        int adClicks = prefs.getInt("adClicks", 0);

        if(adIntervall > 0) {
            // The count is stored before the test, so it survives between calls.
            adClicks++;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("adClicks", adClicks);
            editor.commit();

            // With an interval of 3, the 3rd, 6th and 9th calls return true. The counter never
            // resets, so after the interval changes the next true comes at the next multiple of
            // the new value.
            if(adClicks % adIntervall == 0)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

}
