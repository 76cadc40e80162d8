/*
 * Declares the listener through which providers report a loaded ad, a load error, clicks and
 * impressions.
 */
package com.torsavio.internal.ads.base

import com.torsavio.internal.SdkException

/**
 * Base for network-specific native ad providers.
 */
abstract class AdProvider {

    interface AdLoadListener {
        fun onAdLoaded(ad: AbstractNativeAd)
        fun onError(ex: SdkException)
        fun onClicked()
        fun onImpression()
    }
}
