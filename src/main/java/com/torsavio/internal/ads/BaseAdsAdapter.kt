/*
 * Routes ad requests that name a placement to per-unit hooks in a subclass, after looking the
 * placement up among the configured units by name. Load, show and remove calls are posted to the
 * main thread and return at once. Readiness checks and credited-value queries run on the calling
 * thread. An unknown placement name is logged and otherwise ignored: queries answer false or 0,
 * and actions do nothing. For banners, this class itself keeps a single container view at the
 * bottom of the activity's content view, and subclasses render into it.
 */
package com.torsavio.internal.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.google.gson.Gson
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.SdkResources
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

/**
 * The activity is used only to reach its window's content view for banners. Placement lookups read
 * the units list of the given config on every call.
 */
abstract class BaseAdsAdapter(private val activity: Activity, private val marsConfig: MarsConfig.AdsConfig) :
    AdsProvider {

    /**
     * Posting runs a task in a later main-looper message, even when the caller is already on the
     * main thread. So a readiness check made right after a load or show call cannot see that
     * call's effect yet.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Linear scan by exact name. With duplicate names the first unit in the list wins; with no
     * match the result is null.
     */
    private fun findUnit(name: String): MarsConfig.AdsConfig.Ads.Unit? {
        return marsConfig.ads.units.find { it.name == name }
    }

    /**
     * Evaluated synchronously on the caller's thread. The subclass hook is reached only when the
     * unit exists, so an unknown placement yields false without consulting it.
     */
    override fun isRewardedVideoReady(placementName: String): Boolean {
        val adUnit = findUnit(placementName)
        val result = adUnit != null && isRewardedVideoReady(adUnit)
        Logger.verbose("isRewardedVideoReady:placementName:$placementName,adUnit:${adUnit?.name},the result is:$result")
        return result
    }

    abstract fun isRewardedVideoReady(unit: MarsConfig.AdsConfig.Ads.Unit): Boolean

    /**
     * Returns before the load has started. When the placement is unknown, the posted task only
     * writes the log line.
     */
    override fun loadRewardVideo(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                loadRewardVideo(adUnit)
            Logger.verbose("loadRewardVideo:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun loadRewardVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit)

    override fun showRewardedVideo(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                showRewardedVideo(adUnit)
            Logger.verbose("showRewardedVideo:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun showRewardedVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit)

    override fun isInterstitialReady(placementName: String): Boolean {
        val adUnit = findUnit(placementName)
        val result = adUnit != null && isInterstitialReady(adUnit)
        Logger.verbose("isInterstitialReady:placementName:$placementName,adUnit:${adUnit?.name},the result is:$result")
        return result
    }

    abstract fun isInterstitialReady(unit: MarsConfig.AdsConfig.Ads.Unit): Boolean

    override fun loadInterstitial(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                loadInterstitial(adUnit)
            Logger.verbose("loadInterstitial:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun loadInterstitial(unit: MarsConfig.AdsConfig.Ads.Unit)

    override fun showInterstitial(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                showInterstitial(adUnit)
            Logger.verbose("showInterstitial:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun showInterstitial(unit: MarsConfig.AdsConfig.Ads.Unit)

    /**
     * Banner requests are posted so all view changes happen on the main thread. The container is
     * looked up by its fixed id and reused across calls, so at most one banner is shown at a time.
     */
    override fun showBanner(placementName: String, bannerAttributesJson: String) {
        mainHandler.post {
            val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Only direct children of the content view are searched, and the first child with the
            // matching id is taken.
            val bannerContainer = contentView.children.find {
                it.id == SdkResources.AdViewIds.bannerContainerId
            } as ViewGroup? ?: run {
                // No container yet: add one anchored to the bottom centre of the content view
                val container = FrameLayout(activity)
                container.id = SdkResources.AdViewIds.bannerContainerId
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                container.layoutParams = lp
                contentView.addView(container)
                container
            }
            // A container that already holds a view counts as a banner being shown. An empty
            // container is left in place when the placement is unknown. A later call will find
            // that container empty and can render into it.
            if (bannerContainer.childCount == 0) {
                val adUnit = findUnit(placementName)
                if (adUnit != null)
                    renderBanner(bannerContainer, adUnit, bannerAttributesJson)
                Logger.verbose("showBanner:placementName:$placementName,adUnit:${adUnit?.name}")
            } else {
                Logger.error("banner view has been shown,can not be showing again")
            }
        }
    }

    abstract fun renderBanner(
        bannerContainer: ViewGroup, adUnit: MarsConfig.AdsConfig.Ads.Unit, bannerAttributesJson: String
    )

    /**
     * Forwards the literal "SMART" as the attributes string; renderBanner receives it unchanged.
     */
    override fun showBanner(placementName: String) {
        showBanner(placementName, "SMART")
    }

    /**
     * Every container with the banner id is detached before the subclass hook runs. Removal
     * happens even when the placement is unknown, so one call clears whatever banner is on screen.
     */
    override fun removeBanner(placementName: String) {
        mainHandler.post {
            val contentView = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            // Iterate backwards so removals do not shift the children still to be visited
            for (index in contentView.childCount - 1 downTo 0) {
                val child = contentView.getChildAt(index)
                if (child.id == SdkResources.AdViewIds.bannerContainerId) {
                    contentView.removeView(child)
                }
            }
            // The unit lookup happens after the views are gone, so renderBanner's views are
            // already detached when removeBanner(unit) is called.
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                removeBanner(adUnit)
            Logger.verbose("removeBanner:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun removeBanner(unit: MarsConfig.AdsConfig.Ads.Unit)

    override fun loadOfferWall(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                loadOfferWall(adUnit)
            Logger.verbose("loadOfferWall:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun loadOfferWall(unit: MarsConfig.AdsConfig.Ads.Unit)

    /**
     * Like the other readiness checks, this runs synchronously and answers false for an unknown
     * placement.
     */
    override fun isOfferWallReady(placementName: String): Boolean {
        val adUnit = findUnit(placementName)
        val result = adUnit != null && isOfferWallReady(adUnit)
        Logger.verbose("isOfferWallReady:placementName:$placementName,adUnit:${adUnit?.name},result is:$result")
        return result
    }

    abstract fun isOfferWallReady(unit: MarsConfig.AdsConfig.Ads.Unit): Boolean

    override fun showOfferWall(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                showOfferWall(adUnit)
            Logger.verbose("showOfferWall:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun showOfferWall(unit: MarsConfig.AdsConfig.Ads.Unit)

    /**
     * The attributes JSON is parsed only when the placement is found. A fresh Gson instance is
     * created for each request.
     */
    override fun showNativeAd(placementName: String, nativeAdViewAttributesJson: String) {
        mainHandler.post {
            // Any exception from parsing the JSON or from showNativeAdView is caught and logged
            // here, so a malformed attributes string shows no ad and skips the verbose log below.
            runCatching {
                val adUnit = findUnit(placementName)
                if (adUnit != null) {
                    val nativeAdViewAttributes =
                        Gson().fromJson(nativeAdViewAttributesJson, CustomNativeAdViewAttributes::class.java)
                    showNativeAdView(adUnit, nativeAdViewAttributes)
                }
                Logger.verbose("showNativeAd:placementName:$placementName,adUnit:${adUnit?.name}")
            }.onFailure { Logger.error("showNativeAd", it) }
        }
    }

    abstract fun showNativeAdView(
        adUnit: MarsConfig.AdsConfig.Ads.Unit, nativeAdViewAttributes: CustomNativeAdViewAttributes
    )

    /**
     * Delegates to destroyNativeAd. No views are touched here, unlike removeBanner, so any cleanup
     * of the native ad view is left to the subclass.
     */
    override fun removeNativeAd(placementName: String) {
        mainHandler.post {
            val adUnit = findUnit(placementName)
            if (adUnit != null)
                destroyNativeAd(adUnit)
            Logger.verbose("removeNativeAd:placementName:$placementName,adUnit:${adUnit?.name}")
        }
    }

    abstract fun destroyNativeAd(unit: MarsConfig.AdsConfig.Ads.Unit)

    /**
     * Synchronous. An unknown placement yields 0 without calling the subclass, for example
     * "missing" gives 0. The log line prints the whole unit object, not just its name.
     */
    override fun getCreditedValue(placementName: String): Int {
        val adUnit = findUnit(placementName)
        val creditedValue = if (adUnit != null) {
            getCreditedValue(adUnit)
        } else
            0
        Logger.verbose("getCreditedValue:placementName:$placementName,adUnit:$adUnit,CreditedValue is:$creditedValue")
        return creditedValue
    }

    abstract fun getCreditedValue(unit: MarsConfig.AdsConfig.Ads.Unit): Int

}
