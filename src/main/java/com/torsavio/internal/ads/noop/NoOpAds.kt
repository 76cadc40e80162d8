package com.torsavio.internal.ads.noop

import android.app.Activity
import android.view.ViewGroup
import com.torsavio.internal.ads.BaseAdsManager
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

internal class NoOpAds(activity: Activity, marsConfig: MarsConfig.AdsConfig, adListener: AdListener) : BaseAdsManager(activity, marsConfig, adListener) {
    override fun renderBanner(container: ViewGroup, adUnit: MarsConfig.AdsConfig.Ads.Unit, bannerMode: String) {}

    override fun destroyNativeAd(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showNativeAdView(
        adUnit: MarsConfig.AdsConfig.Ads.Unit,
        customNativeAdViewAttributes: CustomNativeAdViewAttributes
    ) {
    }

    override fun loadOfferWall2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isOfferWallReady2(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun showOfferWall2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun getCreditedValue2(adUnit: MarsConfig.AdsConfig.Ads.Unit): Int {
        return 0
    }

    override fun isRewardedVideoReady2(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun loadRewardVideo2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showRewardedVideo2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isInterstitialReady2(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return false
    }

    override fun loadInterstitial2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun showInterstitial2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun removeBanner2(adUnit: MarsConfig.AdsConfig.Ads.Unit) {}

    override fun isAdsReady() = false

    override fun setUserId(userId: String) {
        // Not to implement
    }
}
