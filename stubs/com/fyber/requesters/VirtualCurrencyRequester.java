/*
 * Stand-in for the Fyber SDK's virtual-currency requester: after a Fyber start it answers on the
 * main looper with the coins the offer wall earned since the last request (0 when none) and clears
 * them; without a start the request fails.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.fyber.Fyber;
import com.fyber.ads.OfferWallActivity;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Fyber.isStarted()) {
                callback.onSuccess(new VirtualCurrencyResponse(OfferWallActivity.takePendingCoins()));
            } else {
                callback.onRequestError(new RequestError("Fyber was not started with an app id and security token"));
            }
        });
    }
}
