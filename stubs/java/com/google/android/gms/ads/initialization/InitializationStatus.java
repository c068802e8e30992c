/* Stand-in for the Google Mobile Ads SDK (play-services-ads-api is not served here): initialising completes, no ad is ever available, nothing is shown. */
package com.google.android.gms.ads.initialization;

import java.util.HashMap;
import java.util.Map;

/** No mediation adapters are present, so the map is empty. */
public class InitializationStatus {
    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return new HashMap<>();
    }
}
