/*
 * Loads MoPub native ads for the ad provider. loadAd reads placement_id from the parameter map
 * and, when it is present, builds a MoPubNativeAd that serves both as the loaded ad and as MoPub's
 * network listener. requestAd starts the request, and then onNativeLoad or onNativeFail reports
 * the outcome to the AdLoadListener. Once destroy has marked an ad destroyed, the ad makes no more
 * listener calls.
 */
package com.torsavio.internal.ads.mopub2

import android.content.Context
import android.view.View
import com.torsavio.internal.SdkException
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdProvider
import com.torsavio.internal.ads.base.AdProvider.AdLoadListener
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

class MoPubNativeLoader : AdProvider() {

    private val requested = AtomicBoolean(false)

    fun loadAd(context: Context, param: Map<String, Any>?, listener: AdLoadListener) {
        requested.getAndSet(true)
        // A null param map makes no request and calls no listener method.
        param?.let {
            // A missing placement_id is reported through listener.onError.
            val placementId = it["placement_id"] as String?
            if (!placementId.isNullOrEmpty()) {
                // Each valid call builds a new ad object. The loader keeps no reference to it; the
                // listener receives it through onAdLoaded.
                MoPubNativeAd(context, placementId, listener).requestAd()
            } else {
                listener.onError(SdkException("placement id can not be null or empty"))
            }
        }
    }


    inner class MoPubNativeAd(
            private val context: Context,
            private val placementId: String, private val listener: AdLoadListener) :
            AbstractNativeAd(), MoPubNative.MoPubNativeNetworkListener {
        /**
         * Read by MoPubNativeAdRenderer when it builds the view. Only onNativeLoad writes it.
         */
        var nativeAd: NativeAd? = null
            private set
        private lateinit var moPubNative: MoPubNative

        override fun onNativeLoad(nativeAd: NativeAd?) {
            // Stored even when null. onAdLoaded below still fires in that case, unless the ad is
            // already destroyed.
            this.nativeAd = nativeAd
            if (nativeAd != null) {
                nativeAd.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                    override fun onImpression(view: View?) {
                        if (!isDestroyed()) {
                            listener.onImpression()
                        }
                    }

                    override fun onClick(view: View?) {
                        if (!isDestroyed()) {
                            listener.onClicked()
                        }
                    }
                })
            }
            if (!isDestroyed()) {
                listener.onAdLoaded(this)
            }
        }

        override fun onNativeFail(errorCode: NativeErrorCode?) {
            if (!isDestroyed()) {
                // Without an error code, the message falls back to a fixed text and the code falls
                // back to -1.
                listener.onError(SdkException(
                        errorCode?.toString() ?: "unknown mopub native error",
                        errorCode?.intCode ?: -1))
            }
        }

        /**
         * Tears down the MoPub request object and the loaded ad. It then marks this object
         * destroyed, so the isDestroyed checks drop late callbacks.
         */
        override fun destroy() {
            moPubNative.destroy()
            nativeAd?.destroy()
            markDestroyed()
        }

        /**
         * Must run before destroy, which reads the lateinit moPubNative assigned here. loadAd
         * calls it right after construction.
         */
        fun requestAd() {
            moPubNative = MoPubNative(context, placementId, this)
            val requestParams = RequestParameters.Builder()
                    .desiredAssets(EnumSet.of(
                            RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.ICON_IMAGE,
                            RequestParameters.NativeAdAsset.STAR_RATING,
                    )).build()
            moPubNative.makeRequest(requestParams)
        }
    }

}
