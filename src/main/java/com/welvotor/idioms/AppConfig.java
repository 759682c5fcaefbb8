/*
 * Static settings for ad timing and rate, the pro flag, analytics and ad unit identifiers, and the
 * server address.
 */
package com.welvotor.idioms;

public class AppConfig {
    public final static int showAdRate = 30;

    public static long TIME_AD = 4000;
    public static long HIDE_AD = 120;

    public final static boolean isPro = false;

    /***
    *
    * KEY ANALYTICS
    *
     */

    public final static String KEY_ANALYTICS = "YOUR_ANALYTICS_ID";


    public final static String KEY_ADMOD_POPUP = "YOUR_ADMOB_POPUP_UNIT_ID";
    public final static String KEY_ADMOD_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";

    public final static String KEY_FACE_POPUP = "YOUR_FACEBOOK_POPUP_PLACEMENT_ID";
    public final static String KEY_FACE_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";


    public final static String BASE_HOST = System.getProperty("appserver.host", "https://appserver.example");
    public final static String SEVER_HOST = BASE_HOST + "/apiv1/";

}
