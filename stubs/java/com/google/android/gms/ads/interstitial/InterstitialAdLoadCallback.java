/* Stand-in for the Google Mobile Ads SDK (play-services-ads-api is not served here): initialising completes, no ad is ever available, nothing is shown. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
