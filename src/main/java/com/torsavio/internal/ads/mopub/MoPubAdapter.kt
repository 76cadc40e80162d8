/*
 * Connects MoPub's interstitial, rewarded video and banner formats to the shared AdListener, keyed
 * by the configured ad units. Construction forwards activity lifecycle events to MoPub and sets up
 * ImpressionTracker. When isServerCallbackAvailable() is false, it also posts initialize(null) to
 * the main looper; otherwise setUserId triggers initialize later. SDK-dependent setup (consent,
 * impressions, the rewarded listener and notifyInitSuccessful) runs only after MoPub reports
 * initialization finished. MoPub callbacks are turned back into units, by unit id or by
 * interstitial instance, and forwarded with a format prefix; impressions start in the impression
 * listener and end on interstitial dismissal, rewarded completion or banner load.
 */
package com.torsavio.internal.ads.mopub

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.appsflyer.AppsFlyerLib
import com.torsavio.internal.ads.BaseAdsManager
import com.torsavio.internal.ads.impression.ImpressionTracker
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.AdsBridge
import com.torsavio.sdk.LifeCycleManager
import com.torsavio.sdk.model.MarsConfig
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.common.privacy.ConsentDialogListener
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData
import com.mopub.network.ImpressionListener
import com.mopub.network.ImpressionsEmitter
import java.util.concurrent.ConcurrentHashMap

/**
 * All three formats share the unit list in marsConfig.ads.units; a callback whose id or instance
 * maps to no unit produces no listener event.
 */
class MoPubAdapter(override val activity: Activity, private val marsConfig: MarsConfig.AdsConfig, private val listener: AdListener) :
        BaseAdsManager(activity, marsConfig, listener) {

    /**
     * At most one interstitial per unit. An entry lives from loadInterstitial until it fails or
     * is dismissed, so a repeat load for that unit does nothing while one is pending or ready.
     */
    private val interstitials = ConcurrentHashMap<MarsConfig.AdsConfig.Ads.Unit, MoPubInterstitial>()
    /**
     * Holds the single current banner; it is set in renderBanner before loading and cleared only
     * by removeBanner.
     */
    private var bannerView: MoPubView? = null
    /**
     * Main-looper handler used to defer initialize until the constructor or setUserId has
     * returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One listener is shared by every MoPubInterstitial and tells them apart by finding the
     * instance in interstitials, so callbacks for an instance already removed from the map are
     * ignored.
     */
    private val interstitialListener = object : MoPubInterstitial.InterstitialAdListener {
        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
            findUnitForInterstitial(interstitial)?.let { unit -> listener.ready(PREFIX_INTER, unit.name) }
        }

        // A single shown callback yields both opened and shown, in that order.
        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
            findUnitForInterstitial(interstitial)?.let { unit ->
                listener.opened(PREFIX_INTER, unit.name)
                listener.shown(PREFIX_INTER, unit.name)
            }
        }

        // The unit is resolved before the entry is removed, because removing it first would make
        // the lookup return null. Removing and destroying it lets the next loadInterstitial
        // create a new instance.
        override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
            findUnitForInterstitial(interstitial)?.let { unit ->
                listener.error(PREFIX_INTER, unit.name, errorCode?.intCode ?: -1, errorCode?.toString() ?: "unknown error")
                interstitials.remove(unit)
                interstitial?.destroy()
            }
        }

        // Dismissal reports playended then closed, frees the unit's slot so it can be loaded
        // again, and ends the impression that the impression listener started for the unit.
        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
            findUnitForInterstitial(interstitial)?.let { unit ->
                listener.playended(PREFIX_INTER, unit.name)
                listener.closed(PREFIX_INTER, unit.name)
                interstitials.remove(unit)
                interstitial?.destroy()
                ImpressionTracker.reportEnd(unit)
            }
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
            findUnitForInterstitial(interstitial)?.let { unit -> listener.clicked(PREFIX_INTER, unit.name) }
        }
    }

    /**
     * Rewarded callbacks carry only the unit id string, so each one resolves the unit through
     * unitForId; this listener is attached only once SDK initialization finishes.
     */
    private val rewardedListener = object : MoPubRewardedVideoListener {
        override fun onRewardedVideoStarted(adUnitId: String) {
            unitForId(adUnitId)?.let { unit ->
                listener.opened(PREFIX_REWARDED, unit.name)
                listener.shown(PREFIX_REWARDED, unit.name)
            }
        }

        // Playback errors and load failures both reach listener.error with the same argument
        // shape, so the receiver cannot tell them apart from this call.
        override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
            unitForId(adUnitId)?.let { unit ->
                listener.error(PREFIX_REWARDED, unit.name, errorCode.intCode, errorCode.toString())
            }
        }

        override fun onRewardedVideoClicked(adUnitId: String) {
            unitForId(adUnitId)?.let { unit -> listener.clicked(PREFIX_REWARDED, unit.name) }
        }

        override fun onRewardedVideoLoadSuccess(adUnitId: String) {
            unitForId(adUnitId)?.let { unit ->
                listener.ready(PREFIX_REWARDED, unit.name)
            }
        }

        override fun onRewardedVideoClosed(adUnitId: String) {
            unitForId(adUnitId)?.let { unit ->
                listener.playended(PREFIX_REWARDED, unit.name)
                listener.closed(PREFIX_REWARDED, unit.name)
            }
        }

        // A completion can name several unit ids, but only the first in the set's iteration order
        // is rewarded and has its impression ended; for example, a set of two ids yields one
        // rewarded event.
        override fun onRewardedVideoCompleted(adUnitIds: MutableSet<String>, reward: MoPubReward) {
            adUnitIds.firstOrNull()?.let { id ->
                unitForId(id)?.let { unit ->
                    listener.rewarded(PREFIX_REWARDED, unit.name)
                    ImpressionTracker.reportEnd(unit)
                }
            }
        }

        override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            unitForId(adUnitId)?.let { unit ->
                listener.error(PREFIX_REWARDED, unit.name, errorCode.intCode, errorCode.toString())
            }
        }
    }

    /**
     * Banner callbacks find the unit through the view's adUnitId, which renderBanner sets before
     * loading.
     */
    private val bannerListener = object : MoPubView.BannerAdListener {
        override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
            banner?.adUnitId?.let { id ->
                unitForId(id)?.let { unit -> listener.error(PREFIX_BANNER, unit.name, errorCode?.intCode ?: -1, errorCode.toString()) }
            }
        }

        override fun onBannerClicked(banner: MoPubView?) {
            banner?.adUnitId?.let { id ->
                unitForId(id)?.let { unit -> listener.clicked(PREFIX_BANNER, unit.name) }
            }
        }

        // Expand and collapse events are not forwarded to the listener.
        override fun onBannerExpanded(banner: MoPubView?) {
        }

        override fun onBannerCollapsed(banner: MoPubView?) {
        }

        // ready is followed at once by ImpressionTracker.reportEnd for the unit, so a banner's
        // impression is closed on each successful load.
        override fun onBannerLoaded(banner: MoPubView) {
            banner.adUnitId?.let { id ->
                unitForId(id)?.let { unit ->
                    listener.ready(PREFIX_BANNER, unit.name)
                    ImpressionTracker.reportEnd(unit)
                }
            }
        }
    }

    /**
     * Linear scan that returns the first unit whose unitId equals id; with duplicate ids, the
     * earlier unit in the list wins.
     */
    private fun unitForId(id: String?): MarsConfig.AdsConfig.Ads.Unit? =
            marsConfig.ads.units.firstOrNull { it.unitId == id }

    /**
     * Reverse lookup by value equality over the map; filter builds a new map on each call, so the
     * cost grows with the number of loaded units. A null input returns null without scanning.
     */
    private fun findUnitForInterstitial(interstitial: MoPubInterstitial?): MarsConfig.AdsConfig.Ads.Unit? {
        return if (interstitial != null)
            interstitials
                    .filter { it.value == interstitial }
                    .keys
                    .firstOrNull()
        else
            null
    }

    /**
     * Optional network ids come from localExtras; a missing or empty value leaves that network's
     * map empty, but the network is still added to the configuration.
     */
    override fun initialize(userId: String?) {
        super.initialize(userId)
        val pangleConfigs = HashMap<String, String>()
        val appId = marsConfig.ads.localExtras?.get("pangle_sdk_app_id")
        if (null != appId && appId.isNotEmpty()) {
            pangleConfigs["app_id"] = appId
        }

        val snapConfigs = HashMap<String, String>()

        val snapId = marsConfig.ads.localExtras?.get("snap_app_id")
        if (null != snapId && snapId.isNotEmpty()) {
            snapConfigs["appId"] = snapId
        }


        // The builder takes the MoPub app id from ads.appId; the run block calls its methods for
        // their effect on sdkConfig, which is built afterwards.
        val sdkConfig = SdkConfiguration.Builder(marsConfig.ads.appId)
        sdkConfig.run {
            withLogLevel(MoPubLog.LogLevel.INFO)
            withAdditionalNetwork("com.mopub.mobileads.PangleAdapterConfiguration")
            withMediatedNetworkConfiguration("com.mopub.mobileads.PangleAdapterConfiguration", pangleConfigs)

            withAdditionalNetwork("com.mopub.mobileads.SnapAdAdapterConfiguration")
            withMediatedNetworkConfiguration("com.mopub.mobileads.SnapAdAdapterConfiguration", snapConfigs)
        }
        // Calling initialize again, as setUserId does, repeats this whole setup, including adding
        // the impression and consent listeners again.
        MoPub.initializeSdk(activity, sdkConfig.build(), object : SdkInitializationListener {
            override fun onInitializationFinished() {

                // subscribe for user gdpr permission
                subscribeConsentListener()
                registerImpressionListener()
                notifyInitSuccessful()

                MoPubRewardedVideos.setRewardedVideoListener(rewardedListener)
                Logger.debug("MoPub init success")
            }
        })
    }

    /**
     * Each impression starts tracking for a known unit and then sends the impression JSON to
     * AppsFlyer as event mopub_impression; the AppsFlyer event is sent even when the unit id
     * matches no configured unit.
     */
    private fun registerImpressionListener() {
        ImpressionsEmitter.addListener(object : ImpressionListener {
            override fun onImpression(adUnitId: String, impressionData: ImpressionData?) {
                Logger.verbose("adUnitId is $adUnitId,responseJson is:${impressionData?.jsonRepresentation?.toString(2)}")
                unitForId(adUnitId)?.let {
                    ImpressionTracker.reportStart(it, impressionData)
                }

                // When impressionData or its JSON is null, toString on the null value puts the
                // text "null" under af_content.
                val params = mapOf<String, Any?>(
                        "af_content" to impressionData?.jsonRepresentation.toString()
                )
                val eventName = "mopub_impression"
                Logger.verbose("send $eventName to appsflyer,params is:$params")
                AppsFlyerLib.getInstance().logEvent(activity, eventName, params)
            }
        })
    }

    /**
     * Consent handling starts only if MoPub returns a personal information manager; the listener
     * keeps that manager so it can query it and show the dialog.
     */
    private fun subscribeConsentListener() {

        MoPub.getPersonalInformationManager()?.run {
            subscribeConsentStatusChangeListener(ConsentChangeListener(this))
        }
    }

    /**
     * With server callbacks enabled, the constructor skips initialization and this deferred call
     * performs it with the user id; otherwise the user id is ignored here.
     */
    override fun setUserId(userId: String) {
        if (isServerCallbackAvailable()) {
            mainHandler.post {
                initialize(userId)
            }
        }
    }

    /**
     * Readiness is asked of the SDK by unit id rather than taken from local state.
     */
    override fun isRewardedVideoReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean = MoPubRewardedVideos.hasRewardedVideo(adUnit.unitId)

    /**
     * Loads only when no video is ready, and reports each real load request through
     * AdsBridge.requestAd.
     */
    override fun loadRewardVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        if (!isRewardedVideoReady(adUnit)) {
            MoPubRewardedVideos.loadRewardedVideo(adUnit.unitId)
            AdsBridge.requestAd(adUnit)
        }
    }

    /**
     * Showing a unit that isn't ready does nothing and raises no listener event.
     */
    override fun showRewardedVideo(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        if (isRewardedVideoReady(adUnit)) {
            MoPubRewardedVideos.showRewardedVideo(adUnit.unitId)
        }
    }

    /**
     * Returns false when the unit has no entry yet or its instance is still loading.
     */
    override fun isInterstitialReady(adUnit: MarsConfig.AdsConfig.Ads.Unit): Boolean {
        return interstitials[adUnit]?.isReady ?: false
    }

    /**
     * The instance is stored before load() so that callbacks fired during loading can find its
     * unit through findUnitForInterstitial.
     */
    override fun loadInterstitial(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        if (!interstitials.containsKey(adUnit)) {
            val interstitial = MoPubInterstitial(activity, adUnit.unitId)
            interstitial.interstitialAdListener = interstitialListener
            interstitials[adUnit] = interstitial
            interstitial.load()
            AdsBridge.requestAd(adUnit)
        }
    }

    /**
     * Does nothing unless the unit has a loaded instance; that instance stays in the map until it
     * is dismissed or fails.
     */
    override fun showInterstitial(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        if (interstitials.containsKey(adUnit) && isInterstitialReady(adUnit)) {
            interstitials[adUnit]!!.show()
        }
    }

    /**
     * Only one banner exists at a time, and any current banner is destroyed and detached first.
     * removeBanner removes whichever banner is current, whatever unit is passed.
     */
    override fun renderBanner(container: ViewGroup, adUnit: MarsConfig.AdsConfig.Ads.Unit, bannerMode: String) {
        if (bannerView != null) {
            removeBanner(adUnit)
        }
        // The new view becomes current before it loads, so a later removeBanner destroys it even
        // if loading hasn't finished.
        val banner = MoPubView(activity).also {
            bannerView = it
        }
        banner.bannerAdListener = bannerListener
        banner.setAdUnitId(adUnit.unitId)
        banner.loadAd()

        // removeBanner detaches the banner through its parent, so the banner must have been added
        // to a ViewGroup.
        container.addView(banner)
    }

    /**
     * Does nothing when no banner is current, so a second call in a row has no effect; destroy
     * runs before the view is detached.
     */
    override fun removeBanner(adUnit: MarsConfig.AdsConfig.Ads.Unit) {
        bannerView?.let { banner ->
            banner.destroy()
            (banner.parent as ViewGroup).removeView(banner)
            bannerView = null
        }
    }

    /**
     * The init block runs after the property initializers above it, so the handler and listeners
     * exist by the time the posted initialize runs.
     */
    init {
        LifeCycleManager.getInstance().addListener(object : LifeCycleManager.LifeCycleListener() {
            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                MoPub.onResume(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                MoPub.onPause(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                MoPub.onStop(activity)
            }
        })

        // The tracking URL comes from localExtras and is passed as null when the key is absent.
        ImpressionTracker.init(activity, marsConfig.ads.localExtras?.get("mopub_impression_track_url"))

        // Posting defers initialize until the constructor has returned and the main looper reaches
        // the message.
        if (!isServerCallbackAvailable()) {
            mainHandler.post {
                initialize(null)
            }
        }
    }

    /**
     * On each consent status change, this checks whether a dialog is needed and shows it once it
     * has loaded; a failed load is ignored.
     */
    private class ConsentChangeListener(private val mgr: PersonalInfoManager) : ConsentStatusChangeListener {
        override fun onConsentStateChange(oldConsentStatus: ConsentStatus, newConsentStatus: ConsentStatus, canCollectPersonalInformation: Boolean) {
            if (mgr.shouldShowConsentDialog()) {
                mgr.loadConsentDialog(object : ConsentDialogListener {
                    override fun onConsentDialogLoaded() {
                        mgr.showConsentDialog()
                    }

                    override fun onConsentDialogLoadFailed(moPubErrorCode: MoPubErrorCode) {

                    }

                })
            }
        }
    }

    /**
     * These prefixes are passed as the first listener argument to mark which ad format an event
     * comes from.
     */
    private companion object {
        const val PREFIX_INTER = "inter"
        const val PREFIX_REWARDED = "rewarded"
        const val PREFIX_BANNER = "banner"
    }
}
