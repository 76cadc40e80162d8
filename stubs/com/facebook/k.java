/* Stand-in for the Facebook SDK's setup toggles: there is no SDK to set up, so each call is only written to android.util.Log under the tag "FacebookSdk". */
package com.facebook;

import android.util.Log;

public class k {
    private static final String TAG = "FacebookSdk";

    public static void a(boolean enabled) {
        Log.d(TAG, "a(" + enabled + ")");
    }

    public static void b(boolean enabled) {
        Log.d(TAG, "b(" + enabled + ")");
    }

    public static void c() {
        Log.d(TAG, "c()");
    }
}
