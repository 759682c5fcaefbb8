package com.welvotor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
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

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.welvotor.idioms.R;

import java.io.File;

public class TrungstormsixHelper{
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	private Activity tsActivity;

	public TrungstormsixHelper(Activity context){
		this.tsActivity = context;
	}

	/**
	 * Replaces the activity used by every later call.
	 */
	public void setActivity(Activity context){
		this.tsActivity = context;
	}
	/**
	 * Displays a custom toast
	 */
	public void toast(String message){
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,(ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(tsActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The Integer unboxes into TextView.setText(int), so message must be a string resource id, not
	 * a number to display.
	 */
	public void toast(Integer message){
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,(ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(tsActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * Writes to the package-named file, not "ielts"; commit() blocks until the write is stored.
	 */
	public void setLongPref(String key, Long values) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(key, values);
		editor.commit();
	}
	public Long getLongPref(String key){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		// Returns 0 when the key is absent; for "nextShowAd" that lets isShowPopup pass as soon as
		// the device is online.
		return pref.getLong(key, 0);
	}
	public void setIntPref(String key, int values) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(key, values);
		editor.commit();
	}
	public int getIntPref(String key){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
	public int getIntPref(String key, int d){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(key, d);
	}
	/**
	 * Clears only the package-named file; keys in "ielts" remain.
	 */
	public void clearPreference(){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * Unlike CommonHelper's version, the rest of the word keeps its case: "hELLO" becomes "HELLO".
	 * A null or empty word returns "".
	 */
	public static String firstUpperCase(String word) {
        String firstLetterCap = "";
        try{
	        StringBuilder sb = new StringBuilder(word);
	        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
	
	        firstLetterCap = sb.toString();
        }catch(NullPointerException npe){
        	
        }catch(Exception ex){
        	
        }
		return firstLetterCap;
    }
	
	/**
	 * If no app handles the market URI, ActivityNotFoundException triggers the web URL; the second
	 * start has no catch.
	 */
	public void otherApps(){
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
        } catch (android.content.ActivityNotFoundException anfe) {
        	tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
        }
	}
	/**
	 * Opens the store page for a package that is not installed, or starts the installed app
	 * through its launch intent.
	 */
	public void gotoApp(String packagename){
		if(!isAppInstalled(packagename)){
	        try {
	            	tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
	        } catch (android.content.ActivityNotFoundException anfe) {
	        	tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
	        }
		}else{
	        Intent LaunchIntent = tsActivity.getPackageManager()
	            .getLaunchIntentForPackage(packagename);
	        tsActivity.startActivity(LaunchIntent);
		}
	}
	/**
	 * The positive button calls rate(); the negative button only closes the dialog.
	 */
	public void rateUsPopup() {
		  
	    AlertDialog.Builder builder = new AlertDialog.Builder(tsActivity, 
	        AlertDialog.THEME_HOLO_LIGHT);

	    builder.setTitle(R.string.rate_5_stars_title);
	    builder.setIcon(R.mipmap.ic_launcher);
	    builder.setMessage(R.string.rate_5_stars_content);

	    builder.setPositiveButton(R.string.rate_5_stars_ok, 
	        new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    rate();
	                }
	        });

	    builder.setNegativeButton(R.string.rate_5_stars_cancel, 
	        new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	        });

	       builder.show();
	 }
	
	/**
	 * Opens the store page of this app's own package.
	 */
	public void rate() {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + tsActivity.getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
        	tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + tsActivity.getPackageName())));
        }
	}
	
	public void rateUs(String packagename){
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (android.content.ActivityNotFoundException anfe) {
        	tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
	}

	/**
	 * Counts a package as installed only if it has a launch intent, so an installed package
	 * without a launcher activity returns false.
	 */
	public boolean isAppInstalled(String packageName) {
	    Intent mIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(packageName);
	    if (mIntent != null) {
	        return true;
	    } else {
	        return false;
	    }
	}
	/**
	 * Same as toast(String) but short, and with the toast's default gravity.
	 */
	public void shortToast(String message){
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
		                               (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(tsActivity.getApplicationContext());
		
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * Returns true only when an active network exists and reports connected; any exception is
	 * logged and yields false.
	 */
	public boolean isInternetConnected(){
		try {
			ConnectivityManager conMgr = (ConnectivityManager) tsActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected())
				return true;
		} catch (Exception ex) {
			Log.v("error", ex.toString());
		}
		return false;
	}
	
	public boolean isShowAd(){
		boolean status = isInternetConnected();
		if(status)
			return true; // could show ads
		return false;
	}
	
	/**
	 * Requires a connection and a current time at or past "nextShowAd". For example, if AdHelper
	 * set it to 1025000 on close, a check at 1020000 returns false and one at 1025000 returns
	 * true.
	 */
	public boolean isShowPopup(){
		boolean status = isInternetConnected();
		if(status){
			Long now = System.currentTimeMillis();
			Long nextShow = getLongPref("nextShowAd");
			if(now >= nextShow)
				return true;
		}
		return false;
	}

	/**
	 * These "ielts" accessors use the same file and defaults as CommonHelper's matching methods.
	 */
	public int getPrefInt(String key) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

	public void setPrefInt(String key, int values) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(key, values);
		editor.commit();
	}

	public void setPrefLong(String key, Long values) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(key, values);
		editor.commit();
	}

	public String getprefString(String key) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}

	public String getprefString(String key, String default_val) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(key, default_val);
	}

	public void setPrefString(String key, String values) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(key, values);
		editor.commit();
	}

	public Long getPrefLong(String key) {
		pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getLong(key, 0L);
	}

	/**
	 * Booleans live in the package-named file; the getter returns false when the key is absent.
	 */
	public void setBooleanPref (String key, boolean value){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanPref(String key){
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(), Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	/**
	 * Returns null for a null context. Otherwise it uses the app's external files dir when storage
	 * is mounted and the internal files dir when it is not. If getExternalFilesDir returns null,
	 * f.toString() throws and the catch falls back to the EXTERNAL_STORAGE variable when it names
	 * a directory, else to the internal files dir.
	 */
	public static String getFileDir(Context context){
		String fileDir = "";
		if (context == null){
			return null;
		}
		try{
			if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)
					&& isExternalStorageWritable()){
				File f = context.getExternalFilesDir(null);
				fileDir = f.toString();
			} else {
				File f = context.getFilesDir();
				fileDir = f.toString();
			}
		} catch (Exception ex){
			String sdCard = System.getenv("EXTERNAL_STORAGE");
			File externalDir = new File(sdCard == null ? "" : sdCard);
			if (externalDir.isDirectory()) {
				fileDir = externalDir.toString();
			} else {
				File f = context.getFilesDir();
				fileDir = f.toString();
			}
		}

		return fileDir;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * The pressed state shows the icon in the accent color, and all other states show a clone
	 * recolored to originColor. The empty state set matches everything, so it must be added after
	 * the pressed state, because StateListDrawable uses the first match.
	 */
	public StateListDrawable createIcon(IIcon strIcon, int sizeInLP, int originColor) {
		IconicsDrawable
				mLeftMenuIcon =
				new IconicsDrawable(tsActivity, strIcon)
						.sizeDp(sizeInLP).color(tsActivity.getResources().getColor(R.color.accent))
						.contourWidthDp(1);
		StateListDrawable
				mIconListDraw =
				new StateListDrawable();
		mIconListDraw.addState(new int[]{android.R.attr.state_pressed}, mLeftMenuIcon);
		mIconListDraw.addState(new int[]{}, mLeftMenuIcon.clone()
				.color(originColor));

		return mIconListDraw;
	}

}
