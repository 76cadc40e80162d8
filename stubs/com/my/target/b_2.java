/*
 * Stand-in for the ad network client's log: each message goes to android.util.Log at debug level
 * under the tag "com.my.target".
 */
package com.my.target;

import android.util.Log;

public final class b_2 {

    private b_2() {
    }

    public static void c(String message) {
        Log.d("com.my.target", message);
    }
}
