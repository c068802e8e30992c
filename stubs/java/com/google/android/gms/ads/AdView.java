/* Stand-in for the Google Mobile Ads SDK (play-services-ads-api is not served here): initialising completes, no ad is ever available, nothing is shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No request is made and no callback runs here; the SDK loads a banner into the view.
     */
    public void loadAd(AdRequest request) {
    }
}
