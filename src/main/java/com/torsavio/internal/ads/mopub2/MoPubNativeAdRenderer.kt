/*
 * Renders MoPub native ads. createAdView supplies an empty FrameLayout, and renderAdView fills
 * that container with the view that AdapterHelper builds from the loaded NativeAd. supportsAd
 * accepts only MoPubNativeAd instances.
 */
package com.torsavio.internal.ads.mopub2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdRenderer
import com.torsavio.internal.ads.mopub2.MoPubNativeLoader.MoPubNativeAd
import com.mopub.nativeads.AdapterHelper

class MoPubNativeAdRenderer : AdRenderer<MoPubNativeAd>() {

    fun createAdView(context: Context, parent: ViewGroup?): View {
        return FrameLayout(context)
    }

    fun renderAdView(parentView: View, nativeAd: MoPubNativeAd) {
        // parentView must be the FrameLayout from createAdView. It is cast to ViewGroup for
        // getAdView and to FrameLayout for addView, and any other type throws ClassCastException.
        val adView = AdapterHelper(parentView.context, 0, 3)
                .getAdView(null, parentView as ViewGroup, nativeAd.nativeAd)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (parentView as FrameLayout).addView(adView, params)
    }

    fun supportsAd(nativeAd: AbstractNativeAd): Boolean {
        return nativeAd is MoPubNativeAd
    }
}
