/*
 * Stand-in for the Fyber SDK's offer wall screen: showing it completes an offer, which earns
 * CREDITS_PER_SHOW coins kept pending until the next virtual-currency request, and it then closes
 * itself when asked to close on redirect.
 */
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity {

    /** Coins earned by each show of the offer wall. */
    public static final int CREDITS_PER_SHOW = 100;

    /** Intent extra: whether the wall closes once the user leaves it for an offer. */
    public static final String EXTRA_CLOSE_ON_REDIRECT = "com.fyber.CLOSE_ON_REDIRECT";

    private static int pendingCoins;

    /** Takes the coins earned since the last call; read by the stand-in's currency requester. */
    public static int takePendingCoins() {
        int coins = pendingCoins;
        pendingCoins = 0;
        return coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingCoins += CREDITS_PER_SHOW;
        if (getIntent().getBooleanExtra(EXTRA_CLOSE_ON_REDIRECT, false)) {
            finish();
        }
    }
}
