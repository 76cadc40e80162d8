/*
 * Stand-in for the ad network client's ad request: the slot id and format it is built with, an
 * optional payload and the cache setting. The loader fb answers from these alone.
 */
package com.my.target;

public final class b {

    final int slotId;
    final String format;
    String payload;
    boolean cacheEnabled = true;

    public b(int slotId, String format) {
        this.slotId = slotId;
        this.format = format;
    }

    public void a(String payload) {
        this.payload = payload;
    }

    public void c(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
