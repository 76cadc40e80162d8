/*
 * Stand-in for the ad network client's load result: a video banner (d()) or a companion (b()),
 * as the stand-in server in fb answered.
 */
package com.my.target;

public final class ah extends ag {

    private final y video;
    private final ae companion;

    ah(y video, ae companion) {
        this.video = video;
        this.companion = companion;
    }

    public y d() {
        return video;
    }

    public ae b() {
        return companion;
    }
}
