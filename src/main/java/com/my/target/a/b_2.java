/*
 * Fullscreen ad that turns a load result into something that can be shown. A video banner in the
 * result takes priority: e wraps it, and the listener is told about success or failure
 * immediately. Without video, a companion ae is wrapped by k and given the context, and listener
 * calls then come through the a_2 adapter. The adapter forwards every event to the b_3 listener
 * only while one is set.
 */
package com.my.target.a;

import android.content.Context;

import com.my.target.ae;
import com.my.target.ah;
import com.my.target.d_2;
import com.my.target.e;
import com.my.target.k;
import com.my.target.y;

public final class b_2 extends com.my.target.a.a_2 {

    protected b_3 d;

    /**
     * Instantiates a new Interstitial ad.
     *
     * @param slotId   the slot id
     * @param context the context
     */
    public b_2(int slotId, Context context) {
        super(slotId, "fullscreen", context);
        com.my.target.b_2.c("InterstitialAd created. Version: 5.11.12");
    }

    public void a(b_3 listener) {
        this.d = listener;
    }

    /**
     * Handles the loading result.
     *
     * @param result  the result
     * @param message the message
     */
    @Override
    void a(ah result, String message) {
        // With no listener set, the result is dropped and b is left unchanged.
        if (d == null) {
            return;
        }
        y video = null;
        ae companion = null;
        if (result != null) {
            video = result.d();
            companion = result.b();
        }

        if (video == null) {
            // Here b is assigned but the listener is not called. Any notification has to come
            // through the a_2 adapter passed to k.
            if (companion != null) {
                k providerEngine = k.a(companion, e_3, new a_2());
                b = providerEngine;
                providerEngine.b(a);
            } else {
                // A null message becomes "no ad".
                d.onNoAd(message == null ? "no ad" : message, this);
            }
        } else {
            // A null from e.a reports the fixed text "no ad", so the message received with the
            // result is not passed on.
            b = e.a(video, result, c, new a_2());
            if (b != null) {
                d.onLoad(this);
            } else {
                d.onNoAd("no ad", this);
            }
        }

    }

    @Override
    public void c() {
        // The parent releases b first. d is then cleared, so adapter callbacks that arrive later
        // do nothing.
        super.c();
        d = null;
    }

    /**
     * Adapts d_2 events into b_3 listener calls, always passing the outer ad. Each method checks d
     * first because c() may have cleared it.
     */
    class a_2 implements d_2.a_2 {

        private a_2() {
        }


        @Override
        public void a() {
            if (d != null) {
                d.onLoad(b_2.this);
            }
        }

        @Override
        public void a(String reason) {
            if (d != null) {
                d.onNoAd(reason, b_2.this);
            }
        }

        @Override
        public void b() {
            if (d != null) {
                d.onClick(b_2.this);
            }
        }

        @Override
        public void c() {
            if (d != null) {
                d.onDismiss(b_2.this);
            }
        }

        @Override
        public void d() {
            if (d != null) {
                d.onVideoCompleted(b_2.this);
            }
        }

        @Override
        public void e() {
            if (d != null) {
                d.onDisplay(b_2.this);
            }
        }
    }

    /**
     * Listener for this ad's events. Every callback receives the ad that raised it.
     */
    public interface b_3 {

    	void onLoad(b_2 interstitialAd);

    	void onNoAd(String reason, b_2 interstitialAd);

    	void onClick(b_2 interstitialAd);

    	void onDismiss(b_2 interstitialAd);

    	void onVideoCompleted(b_2 interstitialAd);

        void onDisplay(b_2 interstitialAd);
    }
    
}
