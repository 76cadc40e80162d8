/*
 * Builds up to three offerwalls (Fyber, ironSource, Tapjoy) from the ads config and routes
 * offerwall and native-ad calls to the matching one. Each offerwall reports through an
 * OfferwallCallback that turns its events into AdListener calls tagged "offerwall" with the unit
 * name. The class also implements AdListener itself and forwards every event unchanged to the
 * wrapped listener. Subclasses must call initialize with a non-null user id before offerwall calls
 * do anything, and call notifyInitSuccessful to make isAdsReady true.
 */
package com.torsavio.internal.ads

import android.app.Activity
import com.torsavio.internal.SdkException
import com.torsavio.internal.ads.nativead.NativeAdManager
import com.torsavio.internal.ads.offerwall.FyberOfferwall
import com.torsavio.internal.ads.offerwall.IronSourceOfferwall
import com.torsavio.internal.ads.offerwall.OfferwallCallback
import com.torsavio.internal.ads.offerwall.TapjoyOfferwall
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdType
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

/**
 * The same listener gets both offerwall events and forwarded AdListener events, so callers see one
 * event stream.
 */
abstract class BaseAdsManager(open val activity: Activity,
                              private val marsConfig: MarsConfig.AdsConfig,
                              private val listener: AdListener
) : BaseAdsAdapter(activity,marsConfig), AdListener {

    /**
     * Computed once at construction: true if at least one configured unit has serverCallBack set.
     */
    private val serverCallbackAvailable = marsConfig.ads.units.any { it.serverCallBack }

    private var tapjoyOfferWall: TapjoyOfferwall? = null
    private var ironSourceOfferWall: IronSourceOfferwall? = null
    private var fyberOfferWall: FyberOfferwall? = null

    fun isServerCallbackAvailable() = serverCallbackAvailable

    /**
     * Set only by notifyInitSuccessful, and never reset here.
     */
    private var initialized = false

    /**
     * Marks the manager ready before notifying, so a listener that calls isAdsReady inside
     * initSuccessful already sees true.
     */
    protected fun notifyInitSuccessful() {
        initialized = true
        listener.initSuccessful()
    }

    override fun isAdsReady(): Boolean {
        return initialized
    }

    // Sets up the configured offerwalls for the given user id
    protected open fun initialize(userId: String?) {
        // A null user id skips all three offerwalls, leaving their fields null, so later load,
        // show, ready and credit calls become no-ops, false or 0.
        userId?.let {
            initFyberOfferWall(it)
            initIronSourceOfferWall(it)
            initTapjoyOfferWall(it)
        }
    }

    override fun showNativeAdView(adUnit: MarsConfig.AdsConfig.Ads.Unit,
                                  customNativeAdViewAttributes: CustomNativeAdViewAttributes) {
        // Native ads go through NativeAdManager with the original listener, not through this
        // forwarding layer.
        NativeAdManager.showNativeAd(activity, adUnit, customNativeAdViewAttributes, listener)
    }

    override fun destroyNativeAd(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        NativeAdManager.removeNativeAds(activity, adUnit)
    }

    private fun initFyberOfferWall(userId: String){
        // Only the first Fyber offerwall unit is used; any further ones are ignored, and with none
        // the field stays null.
        val unit = marsConfig.ads.units.firstOrNull { it.source == AdSource.FYBER && it.type == AdType.OFFERWALL }
        fyberOfferWall = unit?.let {
            FyberOfferwall(activity, userId, it, object :
                OfferwallCallback {
                override fun onError(error: SdkException) {
                    // Each callback reuses the unit's name as the placement, so events from
                    // different offerwalls are told apart only by name.
                    listener.error("offerwall", it.name, error.code, error.message)
                }

                override fun onOpened() {
                    listener.opened("offerwall", it.name)
                }

                override fun onAvailable() {
                    listener.ready("offerwall", it.name)
                }

                override fun onCredited() {
                    listener.rewarded("offerwall", it.name)
                }

                override fun onClosed() {
                    listener.closed("offerwall", it.name)
                }

            })
        }
        // Fyber must be started after construction; the null-safe call skips this when no Fyber
        // unit exists.
        fyberOfferWall?.startFyber()
    }

    private fun initIronSourceOfferWall(userId: String){
        val unit = marsConfig.ads.units.firstOrNull { it.source == AdSource.IRONSRC && it.type == AdType.OFFERWALL }
        ironSourceOfferWall = unit?.let {
            IronSourceOfferwall(activity, userId, it, object :
                OfferwallCallback {
                override fun onError(error: SdkException) {
                    listener.error("offerwall", it.name, error.code, error.message)
                }

                override fun onOpened() {
                    listener.opened("offerwall", it.name)
                }

                override fun onAvailable() {
                    listener.ready("offerwall", it.name)
                }

                override fun onCredited() {
                    listener.rewarded("offerwall", it.name)
                }

                override fun onClosed() {
                    listener.closed("offerwall", it.name)
                }

            })
        }
        // ironSource needs an explicit init after construction, as Fyber does.
        ironSourceOfferWall?.init()
    }

    /**
     * Builds the Tapjoy offerwall the same way, but no start or init call follows here.
     */
    private fun initTapjoyOfferWall(userId: String){
        val unit = marsConfig.ads.units.firstOrNull { it.source == AdSource.TAPJOY && it.type == AdType.OFFERWALL }
        tapjoyOfferWall = unit?.let {
            TapjoyOfferwall(activity, userId, it, object :
                OfferwallCallback {
                override fun onError(error: SdkException) {
                    listener.error("offerwall", it.name, error.code, error.message)
                }

                override fun onOpened() {
                    listener.opened("offerwall", it.name)
                }

                override fun onAvailable() {
                    listener.ready("offerwall", it.name)
                }

                override fun onCredited() {
                    listener.rewarded("offerwall", it.name)
                }

                override fun onClosed() {
                    listener.closed("offerwall", it.name)
                }

            })
        }
    }

    /**
     * Dispatches on the unit's source, not its type; a source with no offerwall or a missing
     * instance does nothing. Tapjoy's load step is refresh.
     */
    override fun loadOfferWall(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        when(adUnit.source){
            AdSource.IRONSRC -> ironSourceOfferWall?.load()
            AdSource.FYBER -> fyberOfferWall?.loadOfferWall()
            AdSource.TAPJOY -> tapjoyOfferWall?.refresh()
            else ->{}
        }
    }

    /**
     * Each backend names its readiness check differently; a missing instance or unknown source
     * yields false.
     */
    override fun isOfferWallReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean = when(adUnit.source){
        AdSource.IRONSRC -> ironSourceOfferWall?.isAvailable() ?: false
        AdSource.FYBER -> fyberOfferWall?.hasOffer() ?: false
        AdSource.TAPJOY -> tapjoyOfferWall?.isReady() ?: false
        else ->false
    }

    /**
     * A show request for a source with no built offerwall is silently dropped, so no listener
     * event fires.
     */
    override fun showOfferWall(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        when(adUnit.source){
            AdSource.IRONSRC -> ironSourceOfferWall?.show()
            AdSource.FYBER -> fyberOfferWall?.showOfferWall()
            AdSource.TAPJOY -> tapjoyOfferWall?.show()
            else ->{}
        }
    }

    /**
     * Returns 0 when the source has no offerwall, for example a FYBER unit when initialize got a
     * null user id.
     */
    override fun getCreditedValue(adUnit: MarsConfig.AdsConfig.Ads.Unit) = when(adUnit.source){
        AdSource.FYBER -> fyberOfferWall?.collectCredits() ?: 0
        AdSource.IRONSRC -> ironSourceOfferWall?.collectCredits() ?: 0
        AdSource.TAPJOY -> tapjoyOfferWall?.collectCredits() ?: 0
        else -> 0
    }

    /**
     * The AdListener overrides below pass each event straight to the wrapped listener with the
     * same arguments.
     */
    override fun clicked(adType: String, adPlacement: String) {
        listener.clicked(adType,adPlacement)
    }

    override fun closed(adType: String, adPlacement: String) {
        listener.closed(adType,adPlacement)
    }

    override fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String) {
        listener.error(adType,adPlacement,errorCode,errorMessage)
    }

    /**
     * Unlike notifyInitSuccessful, this only forwards and leaves initialized unchanged.
     */
    override fun initSuccessful() {
        listener.initSuccessful()
    }

    override fun opened(adType: String, adPlacement: String) {
        listener.opened(adType,adPlacement)
    }

    override fun playended(adType: String, adPlacement: String) {
        listener.playended(adType,adPlacement)
    }

    override fun ready(adType: String, adPlacement: String) {
        listener.ready(adType,adPlacement)
    }

    override fun rewarded(adType: String, adPlacement: String) {
        listener.rewarded(adType,adPlacement)
    }

    override fun shown(adType: String, adPlacement: String) {
        listener.shown(adType,adPlacement)
    }

}
