/*
 * Ad listener that throttles interstitials by writing the "nextShowAd" time through
 * TrungstormsixHelper, which isShowPopup compares with the current time. A loaded non-banner ad
 * pushes it 20 s ahead. Closing any ad pushes it 25 s ahead, or HIDE_AD minutes when the user left
 * the app through the ad and more than TIME_AD ms passed before the close.
 */
package com.welvotor.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.welvotor.idioms.AppConfig;

public class AdHelper extends AdListener{
	/**
	 * Time in ms when the user left the app through the ad; 0 means no such exit has been
	 * recorded.
	 */
	private Long timeClikAd = 0L;
	private String nextShow = "nextShowAd"; //Default for Interstitial Ad
	private Activity adActivity;
	private TrungstormsixHelper helper;
	private Boolean isBanner = false;

	public AdHelper(Activity adActivity, boolean isBanner){
		this.adActivity = adActivity;
		this.helper = new TrungstormsixHelper(this.adActivity);
		this.isBanner = isBanner;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		timeClikAd = System.currentTimeMillis();

		super.onAdLeftApplication();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		if (!isBanner){
			Long now = System.currentTimeMillis();
			helper.setLongPref(nextShow, now + 20000L); //HIDE ads for 20s
		}
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	@Override
	public void onAdClosed() {
		try {
			Long now = System.currentTimeMillis();
			// Elapsed time is measured in ms from the last exit through the ad, and timeClikAd is
			// not reset, so a later close is also measured from that same exit.
			if (timeClikAd !=0 && now - timeClikAd > AppConfig.TIME_AD){ //Clicked on ad and stayed longer than TIME_AD: hide ads for HIDE_AD minutes
				// Minutes are converted to ms: for example, HIDE_AD = 5 gives 5 * 60 * 1000 =
				// 300000 ms after now.
				helper.setLongPref(nextShow, now + AppConfig.HIDE_AD * 60L * 1000L);
			} else
				helper.setLongPref(nextShow, now + 25000L); //HIDE ads for 25s
		} catch (Exception ex){

		}

		super.onAdClosed();
	}


}
