/*
 * Loads a VAST video ad from an XML string and shows it full screen as a MoPub interstitial or
 * rewarded ad. Construction starts preparing the video config through VastManager. When
 * preparation finishes, onVastVideoConfigurationPrepared builds the AdData and reports the ad as
 * loaded, after which isReady turns true. show registers a broadcast receiver keyed by
 * broadcastIdentifier and starts the fullscreen activity, whose events reach interactionListener
 * and are passed on to the AdCallback. destroy unregisters that receiver.
 */
package com.torsavio.internal.ads.vast.interstitial

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.torsavio.internal.ads.vast.callback.AdCallback
import com.torsavio.internal.ads.vast.callback.BaseInteractionListener
import com.torsavio.internal.ads.vast.callback.CallbackHolder
import com.torsavio.internal.d.sharePreference
import com.torsavio.internal.d.RequestQueueHolder
import com.mopub.common.CacheService
import com.mopub.common.MoPubReward
import com.mopub.common.util.Utils
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.EventForwardingBroadcastReceiver
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubFullscreenActivity
import com.mopub.mobileads.VastManager
import com.mopub.mobileads.VastVideoConfig
import com.mopub.mobileads.factories.VastManagerFactory
import java.net.URLDecoder
import java.util.TreeMap

internal class VastInterstitial private constructor(callback: AdCallback) : CallbackHolder(callback), AdLifecycleListener.LoadListener, VastManager.VastManagerListener {

    private lateinit var context: Context
    /**
     * The same id goes into AdData and into the receiver, tying the receiver to this ad's
     * fullscreen events.
     */
    private val broadcastIdentifier: Long = Utils.generateUniqueId()
    private var adData: AdData? = null
    private lateinit var broadcastReceiver: EventForwardingBroadcastReceiver
    private val interactionListener = object : BaseInteractionListener() {
        override fun onAdClicked() {
            val preferences = context.sharePreference()
            // Falls back to "unknown" when the preference is missing, and that value disables the
            // store-page branch below.
            val adId = preferences.getString("advertisement_id", "unknown")
            // Opens the store page only when a package name and an advertising id are known
            val intent = if (packageName != null && adId != "unknown") {
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
                )
            } else {
                // Without a click-through URL the intent carries null data.
                Intent("android.intent.action.VIEW", clickThroughUrl?.let { Uri.parse(it) })
            }
            callback.onAdClicked(intent)

            // Runs on each click whose decoded URL contains appsflyer, even when adId is
            // "unknown". Parameters are appended with &, so an existing query is extended: a URL
            // ending in ?pid=x becomes ?pid=x&advertising_id=ID&redirect=false. The response and
            // any error are both dropped by the two tracking listeners.
            if (clickThroughUrl != null && clickThroughUrl!!.contains("appsflyer")) {
                val trackingUrl = StringBuilder(clickThroughUrl!!).append("&advertising_id=")
                    .append(adId)
                    .append("&redirect=false").toString()
                val queue = RequestQueueHolder.getRequestQueue(context)
                queue.add(StringRequest(Request.Method.GET, trackingUrl, TrackingResponseListener, TrackingErrorListener))
            }
        }

        override fun onAdFailed(errorCode: MoPubErrorCode) {
            callback.onAdFailed(errorCode)
        }

        override fun onAdImpression() {
            callback.onAdImpression()
        }

        override fun onAdShown() {
            callback.onAdShown()
        }

        override fun onAdComplete(reward: MoPubReward) {
            super.onAdComplete(reward)
            callback.onAdComplete(reward)
        }

        override fun onAdDismissed() {
            super.onAdDismissed()
            callback.onAdDismissed()
        }
    }
    private var dspCreativeId: String? = null
    private var clickThroughUrl: String? = null
    private var packageName: String? = null
    private lateinit var vastXmlString: String
    private lateinit var vastManager: VastManager
    private var vastVideoConfig: VastVideoConfig? = null
    private var rewarded = false

    /**
     * The lateinit fields must be set before prepareVastVideoConfiguration runs, because this
     * instance is its listener and the completion callback reads vastXmlString and rewarded.
     */
    constructor(context: Context, vastXmlString: String, rewarded: Boolean, callback: AdCallback) : this(
        callback
    ) {
        this.context = context
        this.rewarded = rewarded
        this.vastXmlString = vastXmlString
        CacheService.initialize(this.context)
        vastManager = VastManagerFactory.create(this.context)
        vastManager.prepareVastVideoConfiguration(this.vastXmlString, this, null, this.context)
    }

    /**
     * Precondition: isReady() is true; while adData is still null, the !! throws
     * NullPointerException. The receiver is registered before the activity starts, so it is
     * already listening when events arrive.
     */
    fun show() {
        // register events
        broadcastReceiver = EventForwardingBroadcastReceiver(
            interactionListener,
            broadcastIdentifier
        ).apply { register(this, context) }

        // show ad on full screen
        MoPubFullscreenActivity.start(context, adData!!)
    }

    fun destroy() {
        // The receiver exists only after show, so calling destroy before show does nothing.
        if (::broadcastReceiver.isInitialized) {
            broadcastReceiver.unregister(broadcastReceiver)
        }
    }

    fun isReady(): Boolean {
        // Both are set together only from a non-null prepared config, so this stays false before
        // loading finishes and after a failed load.
        return !(vastVideoConfig == null || adData == null)
    }

    /* VastManager.VastManagerListener implementation */
    override fun onVastVideoConfigurationPrepared(vastVideoConfig: VastVideoConfig?) {
        // Once we've finished loading the VastVideoConfig, we can complete the ad's data.
        if (vastVideoConfig == null) {
            // adData stays null here, so isReady remains false.
            callback.onAdFailed(MoPubErrorCode.FULLSCREEN_LOAD_ERROR)
            return
        }
        this.vastVideoConfig = vastVideoConfig
        // rewarded drives both the config's rewarded flag and the adType string below.
        this.vastVideoConfig?.isRewarded = rewarded
        adData = AdData.Builder()
            .extras(TreeMap())
            .broadcastIdentifier(broadcastIdentifier)
            .adPayload(vastXmlString)
            .adType(if (rewarded) "rewarded" else "interstitial")
            .fullAdType("vast")
            .vastVideoConfig(vastVideoConfig.toJsonString())
            .allowCustomClose(false)
            .build()

        dspCreativeId = vastVideoConfig.dspCreativeId
        // Decoded as UTF-8 before the appsflyer check and before it is used as the click target.
        clickThroughUrl = vastVideoConfig.clickThroughUrl?.let { URLDecoder.decode(it, Charsets.UTF_8.name()) }
        // Only an AppsFlyer link names the app; any other URL is opened as it is
        clickThroughUrl?.takeIf { it.contains("appsflyer") }?.let { parsePackageName(it) }
        callback.onAdLoaded()
    }
    /* End VastManager.VastManagerListener implementation */

    // Takes the last path segment of an AppsFlyer click-through URL as the store package name
    private fun parsePackageName(url: String) {
        packageName = kotlin.runCatching {
            // For example, a/b/c.d?e=f gives c.d. A slash just before ? leaves an empty last
            // segment, which takeIf turns into null, so packageName stays null.
            url.split("?").first().split("/").last()
        }.getOrNull().takeIf { it?.isNotEmpty() == true }
    }

    /* LoadListener implementation */
    override fun onAdLoadFailed(errorCode: MoPubErrorCode) {
        callback.onAdFailed(errorCode)
    }

    /**
     * Forwards the LoadListener load signal to the same callback that the prepared-config path
     * also notifies.
     */
    override fun onAdLoaded() {
        callback.onAdLoaded()
    }
    /* End LoadListener implementation */


}
