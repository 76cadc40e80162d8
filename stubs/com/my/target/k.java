/*
 * Stand-in for the ad network client's companion engine: b(Context) loads the companion and
 * reports on the main looper loaded (a()), or the reason "no context" (a(String)) when it has no
 * Context to load in; showing it is d_2's.
 */
package com.my.target;

import android.content.Context;

public final class k extends d_2 {

    private k(ae companion, d_2.a_2 listener) {
        super(companion.a, listener);
    }

    public static k a(ae companion, b request, d_2.a_2 listener) {
        return new k(companion, listener);
    }

    public void b(Context context) {
        if (context == null) {
            post(() -> listener.a("no context"));
        } else {
            post(listener::a);
        }
    }
}
