/*
 * Stand-in for the MoPub ads SDK: a banner view. loadAd with a non-empty ad unit id shows a text
 * line naming the unit and reports loaded, then an impression; an empty id fails with NO_FILL.
 * Callbacks come on the main looper; none come after destroy.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.mopub.network.ImpressionsEmitter;

public class MoPubView extends FrameLayout {
    private BannerAdListener bannerAdListener;
    private String adUnitId;
    private boolean destroyed;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        String requestedAdUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (requestedAdUnitId == null || requestedAdUnitId.isEmpty()) {
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                }
                return;
            }
            TextView creative = new TextView(getContext());
            creative.setText("Ad: " + requestedAdUnitId);
            removeAllViews();
            addView(creative);
            if (bannerAdListener != null) {
                bannerAdListener.onBannerLoaded(this);
            }
            ImpressionsEmitter.send(requestedAdUnitId, "Banner");
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
