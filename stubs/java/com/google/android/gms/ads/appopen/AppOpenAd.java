/* Stand-in for the Google Mobile Ads SDK (play-services-ads-api is not served here): initialising completes, no ad is ever available, nothing is shown. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // Fails at once, before load returns; the SDK reports the result later, on the main
        // thread.
        callback.onAdFailedToLoad(new LoadAdError());
    }

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
