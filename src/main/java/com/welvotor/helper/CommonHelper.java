/*
 * Holds a static first-letter capitalizer and wrappers over the SharedPreferences file named
 * "ielts" for the given Context. Each accessor reopens the file, and every write uses commit(),
 * which stores to disk synchronously before returning. pref and editor are static, so all
 * instances share them and each call overwrites them.
 */
package com.welvotor.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonHelper {
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	private Context context;
	public CommonHelper(Context context){
		
		this.context = context;
	}	
	
	/**
	 * Lowercases the whole word and then capitalizes its first char, so "hELLO" becomes "Hello". A
	 * null word (NullPointerException) or an empty one (setCharAt(0) throws) returns "".
	 */
	public static String firstUpperCase(String word) {
        String firstLetterCap = "";
        try{
	        StringBuilder sb = new StringBuilder(word.toLowerCase());
	        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
	
	        firstLetterCap = sb.toString();
        }catch(NullPointerException npe){
        	
        }catch(Exception ex){
        	
        }
		return firstLetterCap;
    }
	// shared preferences
	  public int getPrefInt(String key) {
	        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
	        return pref.getInt(key, 0);
	    }

	  public void setPrefInt(String key, int values) {
		  pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
	        editor = pref.edit();
	        editor.putInt(key, values);
	        editor.commit();
	    }
	  
	  public void setPrefLong(String key, Long values) {
		  pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
	        editor = pref.edit();
	        editor.putLong(key, values);
	        editor.commit();
	    }
	  
	  public String getprefString(String key){
		  pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		  // Returns null when the key is absent.
		  return pref.getString(key, null);
	  }
	  public String getprefString(String key, String default_val){
		  pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		  return pref.getString(key, default_val);
	  }
	  public void setPrefString(String key, String values) {
		  pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
	        editor = pref.edit();
	        editor.putString(key, values);
	        editor.commit();
	    }
	
	 public Long getPrefLong(String key) {
		  	pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
	        // Returns 0L when the key is absent.
	        return pref.getLong(key,0L);
	    }
	 
	 /**
	  * Removes every key in "ielts", including those written through TrungstormsixHelper's "ielts"
	  * methods, which use the same file name.
	  */
	 public void clearPref(){
		 pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		 editor = pref.edit();
		 editor.clear();
		 editor.commit();
	 }
}
