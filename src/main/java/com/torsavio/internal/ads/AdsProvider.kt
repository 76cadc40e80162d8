/*
 * Contract for an ad backend: user id, readiness, and loading, showing, removing and readiness
 * checks per unit name, plus the credited amount for a unit. Offerwall loading, native ads and
 * native removal default to doing nothing, and offerwall readiness defaults to false, so backends
 * without these formats need not implement them.
 */
package com.torsavio.internal.ads

interface AdsProvider {
    fun setUserId(userId: String)
    fun isAdsReady(): Boolean

    fun loadInterstitial(unitName: String)
    fun loadRewardVideo(unitName: String)
    fun loadOfferWall(unitName: String) {}

    fun showBanner(unitName: String)
    fun showBanner(unitName: String, placement: String)
    fun showInterstitial(unitName: String)
    fun showRewardedVideo(unitName: String)
    fun showOfferWall(unitName: String)
    fun showNativeAd(unitName: String,placement: String){}

    fun removeBanner(unitName: String)
    fun removeNativeAd(unitName: String){}

    fun isInterstitialReady(unitName: String): Boolean
    fun isRewardedVideoReady(unitName: String): Boolean
    /**
     * Default reports no offerwall, so callers treat it as never ready to show.
     */
    fun isOfferWallReady(unitName: String): Boolean {
        return false
    }

    fun getCreditedValue(unitName: String):Int
}
