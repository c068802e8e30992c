/* Stand-in for the Unity Ads SDK (not served here): initialising completes, no ad is ever available, nothing is shown. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        // Fails at once, before load returns; the SDK answers later, once its ad request ends.
        listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No ad to show");
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad to show");
    }
}
