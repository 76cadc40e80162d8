/*
 * Renders a Facebook native ad into a plain FrameLayout. createView supplies the empty container,
 * and bindAd has NativeAdView build the ad view with the attributes given at construction, then
 * adds it to that container.
 */
package com.torsavio.internal.ads.facebook

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdRenderer

class FacebookNativeAdRenderer(
    private val nativeAdViewAttributes: NativeAdViewAttributes,
) : AdRenderer<FacebookAdProvider.FacebookNativeAd>() {

    fun createView(context: Context, parent: ViewGroup?): View {
        return FrameLayout(context)
    }

    /**
     * parentView must be the FrameLayout from createView, because any other view type fails the
     * cast. Each call adds one more child, so binding twice to the same container stacks two ad
     * views.
     */
    fun bindAd(parentView: View, ad: FacebookAdProvider.FacebookNativeAd) {
        val adView =
            NativeAdView.render(
                parentView.context,
                ad.getNativeAd(),
                nativeAdViewAttributes
            )
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (parentView as FrameLayout).addView(adView, lp)
    }

    /**
     * Returns true only for FacebookNativeAd instances, so a StubNativeAd is rejected.
     */
    fun accepts(nativeAd: AbstractNativeAd): Boolean {
        return nativeAd is FacebookAdProvider.FacebookNativeAd
    }
}
