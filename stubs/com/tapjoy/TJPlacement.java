/*
 * Stand-in for the Tapjoy SDK's placement: a request for a placement with a non-empty name makes
 * its content available and ready at once; content stays ready until the next request, and each
 * show of ready content earns Tapjoy.CREDITS_PER_SHOW into the currency balance.
 */
package com.tapjoy;

public class TJPlacement {

    private final String name;
    private boolean contentReady;

    TJPlacement(String name) {
        this.name = name;
    }

    public boolean isContentAvailable() {
        return contentReady;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        contentReady = name != null && !name.isEmpty();
    }

    public void showContent() {
        if (contentReady) {
            Tapjoy.earn(Tapjoy.CREDITS_PER_SHOW);
        }
    }
}
