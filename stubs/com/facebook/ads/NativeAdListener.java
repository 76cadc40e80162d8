/* Stand-in for Facebook Audience Network: the listener of a native ad. */
package com.facebook.ads;

public interface NativeAdListener {
    void onAdClicked(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);
}
