/*
 * Stand-in for Facebook Audience Network's native ad view: a TextView showing the placement id,
 * in the attributes' background and title colours. Rendering a loaded ad logs its impression
 * (onLoggingImpression on the main looper).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText(nativeAd.placementId);
        view.setBackgroundColor(attributes.getBackgroundColor());
        view.setTextColor(attributes.getTitleTextColor());
        if (nativeAd.isAdLoaded()) {
            NativeAdListener listener = nativeAd.listener;
            new Handler(Looper.getMainLooper()).post(() -> listener.onLoggingImpression(nativeAd));
        }
        return view;
    }
}
