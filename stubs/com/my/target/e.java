/*
 * Stand-in for the ad network client's video engine: a(...) gives an engine for a playable video
 * banner (v.E()) and null for one it can't play; showing it is d_2's.
 */
package com.my.target;

public final class e extends d_2 {

    private e(y video, d_2.a_2 listener) {
        super(video, listener);
    }

    public static e a(y video, ah result, boolean c, d_2.a_2 listener) {
        return video.E() ? new e(video, listener) : null;
    }
}
