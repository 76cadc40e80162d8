/*
 * Stand-in for the ad network client's per-banner holder that a banner fetches with am.a() when
 * it is created; each call gives a new, empty one.
 */
package com.my.target;

public final class am {

    private am() {
    }

    public static am a() {
        return new am();
    }
}
