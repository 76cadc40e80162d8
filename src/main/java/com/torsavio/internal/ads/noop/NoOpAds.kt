/*
 * Implements BaseAdsManager with no behaviour: every render, load, show, remove and destroy method
 * is an empty body, every readiness check returns false, and the credited value is 0. Callers that
 * check readiness before showing will never show anything, and this class fires no listener event
 * itself.
 */
package com.torsavio.internal.ads.noop

import android.app.Activity
import android.view.ViewGroup
import com.torsavio.internal.ads.BaseAdsManager
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

/**
 * The activity, config and listener go to BaseAdsManager unchanged; this class keeps no state of
 * its own.
 */
internal class NoOpAds(activity: Activity, marsConfig: MarsConfig.AdsConfig, adListener: AdListener) : BaseAdsManager(activity, marsConfig, adListener) {
    override fun renderBanner(container: ViewGroup, adUnit: MarsConfig.AdsConfig.Ads.Unit, bannerMode: String) {}

    override fun destroyNativeAd(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showNativeAdView(
        adUnit: MarsConfig.AdsConfig.Ads.Unit,
        customNativeAdViewAttributes: CustomNativeAdViewAttributes
    ) {
    }

    override fun loadOfferWall(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isOfferWallReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun showOfferWall(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    /**
     * Always 0, since no offer wall is ever loaded or shown here.
     */
    override fun getCreditedValue(adUnit: MarsConfig.AdsConfig.Ads.Unit): Int {
        return 0
    }

    override fun isRewardedVideoReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun loadRewardVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showRewardedVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isInterstitialReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun loadInterstitial(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showInterstitial(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun removeBanner(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isAdsReady() = false

    override fun setUserId(userId: String) {
        // Not to implement
    }
}
