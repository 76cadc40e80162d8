/*
 * Stand-in for the Tapjoy SDK: always connected; each show of ready placement content earns
 * CREDITS_PER_SHOW into one currency balance on this device, which getCurrencyBalance reports and
 * spendCurrency lowers. Answers arrive on the main looper, computed when they are delivered.
 */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public final class Tapjoy {

    /** Currency earned by each show of placement content. */
    public static final int CREDITS_PER_SHOW = 100;

    public static final String CURRENCY_NAME = "coins";

    private static int balance;

    private Tapjoy() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void earn(int amount) {
        balance += amount;
    }

    /** The project makes no connect call, so the stand-in is connected from the start. */
    public static boolean isConnected() {
        return true;
    }

    public static TJPlacement getPlacement(String placementName) {
        return new TJPlacement(placementName);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance));
    }

    /** Answers the amount spent, or fails when the amount is negative or exceeds the balance. */
    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            if (amount < 0 || amount > balance) {
                listener.onSpendCurrencyResponseFailure("cannot spend " + amount + " of a balance of " + balance);
            } else {
                balance -= amount;
                listener.onSpendCurrencyResponse(CURRENCY_NAME, amount);
            }
        });
    }
}
