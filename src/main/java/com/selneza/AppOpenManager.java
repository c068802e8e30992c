/*
 * Loads an app-open ad and shows it on the given activity once loaded, unless the data preferences
 * hold isSubscribed as true. Every call starts a new load; nothing is kept between calls, and a
 * failed load is dropped silently.
 */
package com.selneza;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager {
	
	private final Application application;
	
	public AppOpenManager(Application _application) {
		application = _application;
	}
	
	public void showAdIfAvailable(final Activity _activity) {
		// The flag is read on each call, so a change takes effect at the next call.
		if (application.getSharedPreferences("data", Activity.MODE_PRIVATE).getBoolean("isSubscribed", false)) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		AppOpenAd.load(_activity, "YOUR_ADMOB_APP_OPEN_ID", adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
				appOpenAd.show(_activity);
			}
			
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			}
		});
	}
}
