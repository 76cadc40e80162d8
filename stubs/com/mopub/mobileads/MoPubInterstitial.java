/*
 * Stand-in for the MoPub ads SDK: an interstitial. A load with a non-empty ad unit id makes it
 * ready; an empty one fails with NO_FILL. Showing a ready one reports shown, an impression and
 * dismissed; showing one that is not ready does nothing. Callbacks come on the main looper.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.mopub.network.ImpressionsEmitter;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener interstitialAdListener;
    private boolean ready;
    private boolean destroyed;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    public void load() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            ready = adUnitId != null && !adUnitId.isEmpty();
            if (interstitialAdListener == null) {
                return;
            }
            if (ready) {
                interstitialAdListener.onInterstitialLoaded(this);
            } else {
                interstitialAdListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialShown(this);
            }
            ImpressionsEmitter.send(adUnitId, "Fullscreen");
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
