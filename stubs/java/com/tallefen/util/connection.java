/* Stand-in for the Tallefen ad library (not served here): initialising does nothing and no ad is ever shown. */
package com.tallefen.util;

import android.app.Activity;
import android.content.Context;

public class connection {
    public static void Tallefen(Context context, String publisherId, Activity activity) {
    }

    public static void Adinitialize(String publisherId, Context context, Activity activity) {
    }

    public static void showAD(Activity activity) {
    }
}
