/*
 * Supplies a renderer for StubNativeAd that returns an empty FrameLayout and binds nothing into
 * it.
 */
package com.torsavio.internal.ads.stub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdRenderer

class StubNativeAdRenderer(
    private val viewWidth: Int,
    private val viewHeight: Int
) : AdRenderer<StubAdProvider.StubNativeAd>() {

    /**
     * The parent is ignored, and the container gets no layout params or size here.
     */
    fun createView(context: Context, parent: ViewGroup?): View {
        return FrameLayout(context)
    }

    fun bindAd(parentView: View, ad: StubAdProvider.StubNativeAd) {
    }

    /**
     * Matches only StubNativeAd, so a FacebookNativeAd is rejected.
     */
    fun accepts(nativeAd: AbstractNativeAd): Boolean {
        return nativeAd is StubAdProvider.StubNativeAd
    }
}
