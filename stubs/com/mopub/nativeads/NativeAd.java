/*
 * Stand-in for the MoPub ads SDK: a loaded native ad. Once its view is made it reports one
 * impression (to its event listener and ImpressionsEmitter); each tap on the view reports a click.
 */
package com.mopub.nativeads;

import android.view.View;
import com.mopub.network.ImpressionsEmitter;

public class NativeAd {
    private final String adUnitId;
    private MoPubNativeEventListener eventListener;
    private boolean impressionRecorded;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    /** Drops the event listener: a destroyed ad reports nothing more. */
    public void destroy() {
        eventListener = null;
    }

    String getAdUnitId() {
        return adUnitId;
    }

    void recordImpression(View view) {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (eventListener != null) {
            eventListener.onImpression(view);
        }
        ImpressionsEmitter.send(adUnitId, "Native");
    }

    void handleClick(View view) {
        if (eventListener != null) {
            eventListener.onClick(view);
        }
    }
}
