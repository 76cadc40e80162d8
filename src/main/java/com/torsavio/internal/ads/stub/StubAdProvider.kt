/*
 * Supplies a provider and an ad whose methods do nothing. loadAd never calls the listener, so a
 * caller waiting on it gets no ad and no error.
 */
package com.torsavio.internal.ads.stub

import android.content.Context
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdProvider

class StubAdProvider : AdProvider() {
    class StubNativeAd : AbstractNativeAd() {
        override fun destroy() {
        }
    }

    fun loadAd(
        context: Context,
        extras: Map<String, Any?>?,
        listener: AdLoadListener,
    ) {
    }
}
