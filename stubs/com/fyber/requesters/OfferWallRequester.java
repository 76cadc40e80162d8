/*
 * Stand-in for the Fyber SDK's offer-wall requester: after a Fyber start the wall always has
 * offers, answered on the main looper with an Intent for the stand-in's OfferWallActivity that
 * carries the added parameters as extras; without a start the request fails.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.fyber.Fyber;
import com.fyber.ads.OfferWallActivity;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfferWallRequester {

    private final RequestCallback callback;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private boolean closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) {
        this.closeOnRedirect = closeOnRedirect;
        return this;
    }

    public OfferWallRequester addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Fyber.isStarted()) {
                callback.onRequestError(new RequestError("Fyber was not started with an app id and security token"));
                return;
            }
            Intent intent = new Intent(context, OfferWallActivity.class)
                    .putExtra(OfferWallActivity.EXTRA_CLOSE_ON_REDIRECT, closeOnRedirect);
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                intent.putExtra(parameter.getKey(), parameter.getValue());
            }
            callback.onAdAvailable(intent);
        });
    }
}
