// Stand-in of the SafeDK ad-safety SDK, which no registry serves: ad-click detection, a log line here.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "detectAdClick " + intent + " from " + sdkPackage);
    }
}
