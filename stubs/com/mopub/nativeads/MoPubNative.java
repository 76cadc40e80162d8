/*
 * Stand-in for the MoPub ads SDK: a native ad request. makeRequest with a non-empty ad unit id
 * loads a NativeAd for that unit; an empty one fails with NO_FILL. Callbacks come on the main
 * looper; none come after destroy.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private boolean destroyed;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onNativeLoad(new NativeAd(adUnitId));
            } else {
                listener.onNativeFail(NativeErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
