/*
 * Gathers small helpers for an Activity: capitalising a word, choosing a storage directory,
 * reading and writing typed values in a private preferences file named after the app package,
 * opening store pages or launching other apps, checking connectivity, and showing toasts built
 * from a custom layout. Every instance method goes through the Activity held in tsActivity, so one
 * must be given by the constructor or setActivity before any call. Preference methods reopen the
 * file on each call and store the handle in static fields shared by all instances. Writes use
 * commit, so they complete synchronously before returning.
 */
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class TrungstormsixHelper {

    private Activity tsActivity;
    /**
     * Static and overwritten by every preference call, so these hold only the most recently opened
     * handle; since each method reopens the file first, no value depends on what a previous call
     * left here.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public TrungstormsixHelper(Activity act) {
        this.tsActivity = act;
    }

    public void setActivity(Activity act) {
        this.tsActivity = act;
    }

    /**
     * Copies the word into a StringBuilder and upper-cases index 0, so "apple" becomes "Apple" and
     * the rest is unchanged; a null or empty word throws inside the try and the method returns "".
     */
    public static String firstUpperCase(String word) {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder(word);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            str = sb.toString();
        } catch (Exception ex) {
        }
        return str;
    }

    /**
     * Returns the app-specific external files directory when external storage is mounted,
     * otherwise the internal files directory; a null context returns null before any storage
     * query.
     */
    public static String getFileDir(Context context) {

        if (context == null) {
            return null;
        }

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) &&
                isExternalStorageWritable()) {
            File file = context.getExternalFilesDir(null);
            return file.toString();
        } else {
            File file = context.getFilesDir();
            return file.toString();
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state, so storage mounted read-only reports false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Each setter opens the preferences file named by the package in private mode, writes one key
     * and commits; the boolean that commit returns is ignored.
     */
    public void setBoolPref(String prefName, boolean prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(prefName, prefValue);
        editor.commit();
    }

    /**
     * Removes every key in this file, including the "<id>_stars" ratings and the IS_PREMIUM flag
     * written through the setters.
     */
    public void clearPreference() {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public void setFloatPref(String prefName, float prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putFloat(prefName, prefValue);
        editor.commit();
    }

    public void setIntPref(String prefName, int prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(prefName, prefValue);
        editor.commit();
    }

    /**
     * The Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public void setLongPref(String prefName, Long prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(prefName, prefValue);
        editor.commit();
    }

    /**
     * Writes strings the same way as setStringPref, so a value stored by either can be read with
     * getStringPref or getprefString.
     */
    public void setPrefString(String prefName, String prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(prefName, prefValue);
        editor.commit();
    }

    public void setStringPref(String prefName, String prefValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(prefName, prefValue);
        editor.commit();
    }

    /**
     * Returns false when the key is absent.
     */
    public boolean getBoolPref(String prefName) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(prefName, false);
    }

    public boolean getBoolPref(String prefName, boolean defVal) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(prefName, defVal);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public float getFloatPref(String prefName) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getFloat(prefName, 0);
    }

    public float getFloatPref(String prefName, float defVal) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getFloat(prefName, defVal);
    }

    public int getIntPref(String prefName) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(prefName, 0);
    }

    public int getIntPref(String prefName, int defVal) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(prefName, defVal);
    }

    /**
     * Returns 0 boxed as Long when the key is absent.
     */
    public Long getLongPref(String prefName) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getLong(prefName, 0);
    }

    public String getStringPref(String prefName, String defVal) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(prefName, defVal);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getprefString(String prefName) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(prefName, null);
    }

    public String getprefString(String prefName, String defVal) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(prefName, defVal);
    }

    /**
     * When the package has no launch intent, opens its store details page through the market
     * scheme, and if no app handles that scheme the ActivityNotFoundException falls back to the
     * web address. Otherwise it starts the package's launch intent.
     */
    public void gotoApp(String packageName) {
        if (!isAppInstalled(packageName)) {
            try {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            Intent LaunchIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(packageName);
            tsActivity.startActivity(LaunchIntent);
        }
    }

    /**
     * A package counts as installed only if the package manager returns a launch intent for it, so
     * an installed package without a launcher activity reports false.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = tsActivity.getPackageManager();
        Intent main = pm.getLaunchIntentForPackage(packageName);
        return (main != null);
    }

    /**
     * Any exception while querying the connectivity service is logged and reported as not
     * connected.
     */
    public boolean isInternetConnected() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception ex) {
            Log.v("error", ex.toString());
            return false;
        }
    }

    /**
     * Any exception, including one from a null NetworkInfo, falls through to false.
     */
    public boolean isWifi() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mWifi.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Uses the same market-scheme-then-web fallback as gotoApp, for the developer page.
     */
    public void otherApps() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=welvoTor+App")));
        } catch (android.content.ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=welvoTor+App")));
        }
    }

    public void rateUs(String packageName) {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Stored as int 1 or 0 under IS_PREMIUM, so it must be read back with getIntPref, not
     * getBoolPref.
     */
    public void setProVersion(boolean isPurchase) {
        setIntPref("IS_PREMIUM", isPurchase ? 1 : 0);
    }

    /**
     * Inflates the custom toast layout and attaches it to a Toast shown near the bottom, raised
     * 250 pixels, for the short duration.
     */
    public void shortToast(String alert_msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(alert_msg);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 250);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same layout as shortToast, but centred horizontally with no offset and shown for the long
     * duration.
     */
    public void toast(String alert_msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(alert_msg);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The Integer is unboxed, so TextView.setText(int) treats it as a string resource id; a number
     * that is not a resource id throws Resources.NotFoundException.
     */
    public void toast(Integer alert_msg) {
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(alert_msg);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
