/*
 * Stand-in for the MoPub ads SDK: makes the view of a native ad, a text line naming its unit that
 * reports taps as clicks; the ad's impression follows on the main looper.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        TextView adView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        adView.setText("Ad: " + nativeAd.getAdUnitId());
        adView.setOnClickListener(nativeAd::handleClick);
        new Handler(Looper.getMainLooper()).post(() -> nativeAd.recordImpression(adView));
        return adView;
    }
}
