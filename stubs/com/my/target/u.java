/*
 * Stand-in for the ad network client's second per-banner holder, fetched with u.a() when a banner
 * is created; each call gives a new, empty one.
 */
package com.my.target;

public final class u {

    private u() {
    }

    public static u a() {
        return new u();
    }
}
