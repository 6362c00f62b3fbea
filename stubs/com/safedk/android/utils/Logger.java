// Stand-in of the SafeDK ad-safety SDK, which no registry serves: its debug log, a log line here.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
