/*
 * Loads Audience Network native ads and wraps each one in a FacebookNativeAd that passes the
 * network's callbacks on to an AdLoadListener. loadAd initializes the network once per provider
 * instance. It then creates a NativeAd for the placement id in the extras and starts loading it,
 * with the wrapper as the SDK listener. After the wrapper is destroyed it drops any further
 * callbacks. The companion turns hex color strings into the NativeAdViewAttributes that
 * FacebookNativeAdRenderer takes.
 */
package com.torsavio.internal.ads.facebook

import android.app.Activity
import android.content.Context
import android.graphics.Color
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BuildConfig
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdViewAttributes
import com.torsavio.internal.SdkException
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdProvider
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes
import java.util.concurrent.atomic.AtomicBoolean

class FacebookAdProvider : AdProvider() {

    /**
     * The first loadAd call sets this to true atomically, so only that call adds the test device
     * and initializes the network, even when loads race. The flag belongs to each provider
     * instance.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * As an inner class, each wrapper keeps a reference to its provider. It is both the ad handed
     * to the listener and the NativeAdListener registered for mNativeAd.
     */
    inner class FacebookNativeAd(
        private val mNativeAd: NativeAd,
        private val listener: AdLoadListener,
    ) : AbstractNativeAd(), NativeAdListener {

        // This and every other forwarding callback below is dropped once destroy() has run, so the
        // listener hears nothing from a released ad.
        override fun onAdClicked(ad: Ad?) {
            if (!isDestroyed()) {
                listener.onClicked()
            }
        }

        override fun onMediaDownloaded(ad: Ad?) {
            // Not used
        }

        // A null AdError is reported as an SdkException with the message "error".
        override fun onError(ad: Ad?, error: AdError?) {
            if (!isDestroyed()) {
                listener.onError(SdkException(error?.errorMessage ?: "error"))
            }
        }

        override fun onAdLoaded(ad: Ad?) {
            if (!isDestroyed()) {
                // Success needs two things: the callback must concern this wrapper's own NativeAd,
                // and that ad must report itself loaded. Anything else reaches the listener as a
                // "no fill" error instead of an ad.
                if (mNativeAd == ad && mNativeAd.isAdLoaded)
                    listener.onAdLoaded(this)
                else
                    listener.onError(SdkException("no fill"))
            }
        }

        override fun onLoggingImpression(ad: Ad?) {
            if (!isDestroyed()) {
                listener.onImpression()
            }
        }

        // Releases the SDK ad first and only then sets the flag that silences the callbacks above.
        override fun destroy() {
            mNativeAd.destroy()
            markDestroyed()
        }

        // Registers this wrapper as the listener through the load config, so every result of this
        // load arrives at the overrides above.
        fun load() {
            val loadConfig =
                mNativeAd.buildLoadAdConfig().withAdListener(this).build()
            mNativeAd.loadAd(loadConfig)
        }

        // Exposes the raw NativeAd so that FacebookNativeAdRenderer can render it with
        // NativeAdView.
        fun getNativeAd(): NativeAd = mNativeAd
    }

    /**
     * Returns nothing. A loaded ad or an error reaches the caller only through listener, and the
     * empty-id error arrives synchronously within this call.
     */
    fun loadAd(context: Context, extras: Map<String, Any?>?, listener: AdLoadListener) {
        // Audience Network is set up only on the first load
        if (!initialized.getAndSet(true)) {
            // Read only on the first call, so a test device passed in later extras is ignored. The
            // device is added only when com.facebook.ads.BuildConfig.DEBUG is true.
            val testDevice = extras?.get("facebook_native_test_device")?.toString()
            if (!testDevice.isNullOrEmpty() && BuildConfig.DEBUG) {
                AdSettings.addTestDevice(testDevice)
            }
            // Uses the context of the first call only.
            AudienceNetworkAds.initialize(context)
        }

        // With null extras no ad is requested and the listener gets no callback. A missing
        // "placement_id" is reported to the listener as an error.
        extras?.let { extras ->
            val placementId = extras["placement_id"] as String?
            if (!placementId.isNullOrEmpty()) {
                // Reached only with a non-empty String id. A value of another type under
                // "placement_id" fails the cast above with an exception and never reaches the
                // listener.
                val nativeAd = NativeAd(context, placementId)
                // The wrapper is not kept or returned here; it reaches the caller only through
                // listener.onAdLoaded.
                FacebookNativeAd(nativeAd, listener).load()
            } else {
                // placementId is empty
                listener.onError(SdkException("placement id can not be null or empty"))
            }
        }
    }

    companion object {
        /**
         * Each of the six hex fields that is non-null and non-empty goes through Color.parseColor.
         * On success the parsed color sets the matching attribute, and on failure the error is
         * logged under the field's name and that attribute keeps its default. For example,
         * "#FF0000" sets 0xFFFF0000, while "FF0000" without the hash throws
         * IllegalArgumentException and is only logged.
         */
        fun createViewAttributes(
            activity: Activity,
            customNativeAdViewAttributes: CustomNativeAdViewAttributes,
        ): NativeAdViewAttributes {
            val nativeAdViewAttributes = NativeAdViewAttributes(activity)
            with(nativeAdViewAttributes) {
                // An empty string is skipped just like null, so it reaches neither parseColor nor
                // the log.
                customNativeAdViewAttributes.backgroundColorHex?.takeIf { it.isNotEmpty() }?.let {
                    runCatching {
                        Color.parseColor(customNativeAdViewAttributes.backgroundColorHex)
                    }.onSuccess {
                        // Inside with(), this assigns the property of nativeAdViewAttributes.
                        backgroundColor = it
                    }.onFailure {
                        Logger.error("backgroundColorHex", it)
                    }
                }
                customNativeAdViewAttributes.titleTextColorHex?.takeIf { it.isNotEmpty() }?.let {
                    runCatching {
                        Color.parseColor(customNativeAdViewAttributes.titleTextColorHex)
                    }.onSuccess {
                        titleTextColor = it
                    }.onFailure {
                        Logger.error("titleTextColorHex", it)
                    }
                }
                customNativeAdViewAttributes.descriptionTextColorHex?.takeIf { it.isNotEmpty() }
                    ?.let {
                        runCatching {
                            Color.parseColor(customNativeAdViewAttributes.descriptionTextColorHex)
                        }.onSuccess {
                            descriptionTextColor = it
                        }.onFailure {
                            Logger.error("descriptionTextColorHex", it)
                        }
                    }
                customNativeAdViewAttributes.buttonColorHex?.takeIf { it.isNotEmpty() }?.let {
                    runCatching {
                        Color.parseColor(customNativeAdViewAttributes.buttonColorHex)
                    }.onSuccess {
                        buttonColor = it
                    }.onFailure {
                        Logger.error("buttonColorHex", it)
                    }
                }
                customNativeAdViewAttributes.buttonTextColorHex?.takeIf { it.isNotEmpty() }?.let {
                    runCatching {
                        Color.parseColor(customNativeAdViewAttributes.buttonTextColorHex)
                    }.onSuccess {
                        buttonTextColor = it
                    }.onFailure {
                        Logger.error("buttonTextColorHex", it)
                    }
                }
                customNativeAdViewAttributes.buttonBorderColorHex?.takeIf { it.isNotEmpty() }?.let {
                    runCatching {
                        Color.parseColor(customNativeAdViewAttributes.buttonBorderColorHex)
                    }.onSuccess {
                        buttonBorderColor = it
                    }.onFailure {
                        Logger.error("buttonBorderColorHex", it)
                    }
                }
            }
            // Any field that was missing, empty or failed to parse keeps the value
            // NativeAdViewAttributes(activity) gave it.
            return nativeAdViewAttributes
        }
    }
}
