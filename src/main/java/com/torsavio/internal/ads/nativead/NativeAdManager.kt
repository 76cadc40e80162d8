/*
 * Shows native ads for a configured ad unit and removes them again. showNativeAd picks a loader by
 * the unit's source, and when a load succeeds it renders the ad into a NativeAdContainer added to
 * the activity's content view, tagging the container with the unit and, for the FB and MOPUB
 * sources, the loaded ad. removeNativeAds later finds containers by that unit tag, destroys any
 * stored ad and detaches them. Click, impression, load and error callbacks are forwarded to the
 * caller's AdListener under the "native" label and the unit's name.
 */
package com.torsavio.internal.ads.nativead

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import com.torsavio.internal.SdkException
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.base.AdProvider
import com.torsavio.internal.ads.facebook.FacebookAdProvider
import com.torsavio.internal.ads.facebook.FacebookNativeAdRenderer
import com.torsavio.internal.ads.mopub2.MoPubNativeAdRenderer
import com.torsavio.internal.ads.mopub2.MoPubNativeLoader
import com.torsavio.internal.ads.stub.StubAdProvider
import com.torsavio.internal.ads.stub.StubNativeAdRenderer
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.AdsBridge
import com.torsavio.sdk.R
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdType
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

object NativeAdManager {

    fun showNativeAd(
        activity: Activity,
        adUnit: Ads.Unit,
        customNativeAdViewAttributes: CustomNativeAdViewAttributes,
        listener: AdListener
    ) {

        Logger.debug("showNativeAd,adUnit:$adUnit,aresNativeAdViewAttributes:$customNativeAdViewAttributes")

        // Units of any other type return here without calling the listener, so the caller gets no
        // callback at all.
        if (adUnit.type != AdType.NATIVE) {
            return
        }
        // Only these two sources notify AdsBridge of a request; the HUAWEI source loads without
        // it.
        if (adUnit.source in listOf(AdSource.MOPUB, AdSource.FB)) {
            AdsBridge.requestAd(adUnit)
        }

        // Each branch follows the same order: load, check that the renderer accepts the ad, create
        // its view, build and place the container, then attach and bind the view.
        when (adUnit.source) {

            AdSource.FB -> {
                FacebookAdProvider().loadAd(activity,
                    mapOf("placement_id" to adUnit.unitId),
                    object : AdProvider.AdLoadListener {
                        override fun onClicked() {
                            listener.clicked("native", adUnit.name)
                        }

                        override fun onImpression() {
                            listener.shown("native", adUnit.name)
                        }

                        override fun onAdLoaded(baseNativeAd: AbstractNativeAd) {
                            Logger.debug("loadNativeAd $customNativeAdViewAttributes")
                            // The FB renderer takes view attributes built from the caller's, while
                            // the container separately applies the caller's size and position.
                            val adViewAttributes = FacebookAdProvider.createViewAttributes(activity, customNativeAdViewAttributes)
                            val renderer = FacebookNativeAdRenderer(nativeAdViewAttributes = adViewAttributes)
                            // A rejected ad skips all the view work below.
                            if (renderer.accepts(baseNativeAd)) {
                                val adView = renderer.createView(activity, null)
                                val adContainer = NativeAdContainer(activity)
                                adContainer.tag = adUnit
                                // keeps the loaded ad so it can be destroyed on removal
                                adContainer.setTag(R.id.native_ad, baseNativeAd)
                                // Must run before layoutParams is read below: until applyAdAttributes
                                // sets them, the container has no layout params to hand to
                                // addContentView.
                                adContainer.applyAdAttributes(customNativeAdViewAttributes)
                                // addContentView puts the container under android.R.id.content,
                                // which is where removeNativeAds searches for it.
                                activity.addContentView(adContainer, adContainer.layoutParams)
                                adContainer.addView(adView)
                                renderer.bindAd(adView, baseNativeAd as FacebookAdProvider.FacebookNativeAd)
                            }
                            // shown is reported whenever a load succeeds, even if the renderer
                            // rejected the ad, and in addition to any report from onImpression.
                            listener.shown("native", adUnit.name)
                        }

                        // Load failures pass the SdkException's code and message straight to the
                        // listener and nothing is added to the screen.
                        override fun onError(error: SdkException) {
                            Logger.error("native Ad Filed", error)
                            listener.error("native", adUnit.name, error.code, error.message)
                        }
                    })

            }

            AdSource.MOPUB -> {
                MoPubNativeLoader().loadAd(activity,
                    mapOf(
                        "placement_id" to adUnit.unitId,
                        "ad_unit" to adUnit
                    ), object : AdProvider.AdLoadListener {
                        override fun onClicked() {
                            listener.clicked("native", adUnit.name)
                        }

                        override fun onImpression() {
                            listener.shown("native", adUnit.name)
                        }

                        // MOPUB repeats the FB flow, but its renderer gets no view attributes;
                        // only the container applies the caller's size and position.
                        override fun onAdLoaded(baseNativeAd: AbstractNativeAd) {
                            Logger.debug("loadNativeAd $customNativeAdViewAttributes")
                            val renderer = MoPubNativeAdRenderer()
                            if (renderer.supportsAd(baseNativeAd)) {
                                val adView = renderer.createAdView(activity, null)
                                val adContainer = NativeAdContainer(activity)
                                adContainer.tag = adUnit
                                // Stored under the same key as the FB branch so removal can
                                // destroy either kind.
                                adContainer.setTag(R.id.native_ad, baseNativeAd)
                                adContainer.applyAdAttributes(customNativeAdViewAttributes)
                                activity.addContentView(adContainer, adContainer.layoutParams)
                                adContainer.addView(adView)

                                renderer.renderAdView(adView, baseNativeAd as MoPubNativeLoader.MoPubNativeAd)
                            }
                            listener.shown("native", adUnit.name)
                        }

                        override fun onError(error: SdkException) {
                            Logger.error("native Ad Filed", error)
                            listener.error("native", adUnit.name, error.code, error.message)
                        }
                    })
            }

            AdSource.HUAWEI -> {
                StubAdProvider().loadAd(
                    activity,
                    mapOf(
                        "placement_id" to adUnit.unitId,
                        "ad_unit" to adUnit
                    ),
                    object : AdProvider.AdLoadListener {
                        override fun onClicked() {
                            listener.clicked("native", adUnit.name)
                        }

                        override fun onImpression() {
                            listener.shown("native", adUnit.name)
                        }

                        override fun onAdLoaded(baseNativeAd: AbstractNativeAd) {
                            Logger.debug("loadNativeAd $customNativeAdViewAttributes")
                            // The stub renderer gets the raw widthPixel and heightPixel from the
                            // caller's attributes, not the scaled values the container computes.
                            val widthPixels = customNativeAdViewAttributes.widthPixel
                            val heightPixels = customNativeAdViewAttributes.heightPixel
                            val renderer = StubNativeAdRenderer(widthPixels, heightPixels)
                            if (renderer.accepts(baseNativeAd)) {
                                val adView = renderer.createView(activity, null)
                                // No ad is stored under that key here, so removeNativeAds only
                                // detaches this container and destroys nothing.
                                val adContainer = NativeAdContainer(activity)
                                adContainer.tag = adUnit
                                adContainer.applyAdAttributes(customNativeAdViewAttributes)
                                // This is the same params object the container now holds, so the
                                // edits below keep the gravity and margins from applyAdAttributes
                                // while making the width fill the parent and the height wrap the
                                // view.
                                val layoutParams = adContainer.layoutParams
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                activity.addContentView(adContainer, layoutParams)
                                adContainer.addView(adView)
                                renderer.bindAd(adView, baseNativeAd as StubAdProvider.StubNativeAd)
                            }
                            listener.shown("native", adUnit.name)
                        }

                        override fun onError(error: SdkException) {
                            Logger.error("native Ad Filed", error)
                            listener.error("native", adUnit.name, error.code, error.message)
                        }
                    }
                )

            }

            else -> {
                Logger.warn("unsupported adSource,native ad only support is :fb,we'll support other in future!")
                // Sources outside the three handled above are reported with error code -2 and no
                // load is attempted.
                listener.error(
                    "native",
                    adUnit.name,
                    -2,
                    "current adSource ${adUnit.source} not Support!"
                )
            }

        }

    }

    fun removeNativeAds(activity: Activity, adUnit: Ads.Unit) {
        // View hierarchy changes must happen on the main thread, so the lookup and removal are
        // posted there, which lets callers on any thread use this.
        activity.runOnUiThread {
            val rootView = activity.findViewById<View>(android.R.id.content)
            // descendants is a lazy sequence, so toList collects the matches first and removing
            // views does not change the tree while it is walked. Matching uses equality with
            // adUnit, so every container shown for an equal unit is removed in one call.
            val adViewList = (rootView as ViewGroup).descendants.filter { view ->
                view.tag == adUnit
            }.toList()
            // getTag with the key returns the ad stored by the FB or MOPUB branch, or null for a
            // stub container.
            adViewList.forEach { view ->
                val currentNativeAd = view.getTag(R.id.native_ad)

                // Views without an ad under that key are still removed, just not destroyed.
                if (currentNativeAd is AbstractNativeAd) {
                    currentNativeAd.destroy()
                }
                (view.parent as ViewGroup).removeView(view)
            }
        }
    }
}
