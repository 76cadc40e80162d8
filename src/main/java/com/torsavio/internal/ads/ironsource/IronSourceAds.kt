/*
 * Connects IronSource mediation to the app's AdListener and logs impression data to AppsFlyer.
 * Construction registers forwarding of activity resume and pause events to IronSource. It then
 * initializes at once unless server callbacks are available, in which case setUserId initializes
 * with the user ID. initialize sets the SDK listeners, builds the set of IronSource ad units from
 * the configured IRONSRC units and calls IronSource.init. The show and render methods record
 * currentAdFormat, which the impression listener hands to logToAppsFlyer to label empty impression
 * data. SDK callbacks become listener calls with the fixed type strings "rewarded", "inter" and
 * "banner".
 */
package com.torsavio.internal.ads.ironsource

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appsflyer.AppsFlyerLib
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.torsavio.internal.ads.BaseAdsManager
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.LifeCycleManager
import com.torsavio.sdk.model.MarsConfig.AdsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdType
import org.json.JSONObject

class IronSourceAds(override val activity: Activity, private val marsConfig: AdsConfig, private val listener: AdListener) : BaseAdsManager(activity, marsConfig, listener) {

    /**
     * Holds the last banner created by renderBanner; removeBanner destroys only this one.
     */
    private var bannerLayout: IronSourceBannerLayout? = null

    /**
     * Stays null until a show or render call; native impressions pass their own format in shown
     * instead.
     */
    private var currentAdFormat: AdFormat? = null

    /**
     * Fallback payload whose fields are all blank; only adUnit is ever filled in.
     */
    private val eventTemplate = JSONObject("""{
"revenue":"",
"instanceName": "",
"adUnit": "",
"adNetwork": "",
"auctionId": "",
"placement": "",
"lifetimeRevenue": "",
"encryptedCPM": "",
"instanceId": "",
"ab": "",
"precision": "",
"country": ""
}""")

    override fun shown(adType: String, adPlacement: String) {
        listener.shown(adType, adPlacement)
        // Only the native type is logged to AppsFlyer here; the other formats reach AppsFlyer
        // through impressionDataListener.
        if (adType == "native") {
            //here send ironsrc impression to AppsFlyer
            logToAppsFlyer(null, AdFormat.native_)
        }
    }

    /**
     * Example: a null jsonObject with AdFormat.banner gives an empty object, whose names() is
     * null, so the template is sent with adUnit "banner". A non-empty object is sent unchanged,
     * and an empty one with a null format is sent as "{}".
     */
    private fun logToAppsFlyer(jsonObject: JSONObject?, adFormat: AdFormat?) {
        var jsonObj = jsonObject ?: JSONObject()
        if (jsonObj.names() == null && adFormat != null) {
            //use template
            jsonObj = eventTemplate
            jsonObj.put("adUnit", adFormat.name)
        }
        val params = mapOf("af_content" to jsonObj.toString())
        Logger.verbose("send ironsrc_impression to appsflyer,params is:$params")
        // Logs the event "ironsrc_impression" with one parameter, af_content, which holds the JSON
        // as a string.
        AppsFlyerLib.getInstance().logEvent(activity, "ironsrc_impression", params)
    }

    private val rewardedVideoListener = object : RewardedVideoListener {
        override fun onRewardedVideoAdRewarded(placement: Placement?) {
            listener.rewarded("rewarded")
        }

        override fun onRewardedVideoAdClicked(placement: Placement?) {
            listener.clicked("rewarded")
        }

        override fun onRewardedVideoAdOpened() {
            listener.opened("rewarded")
        }

        override fun onRewardedVideoAdStarted() {
            // Started maps to shown and Ended to playended; Opened is reported separately as
            // opened.
            listener.shown("rewarded")
        }

        override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
            // A null error becomes code 0 and message "none"; the placement argument is always
            // "unknown".
            listener.error("rewarded", "unknown", error?.errorCode ?: 0, error?.errorMessage ?: "none")
        }

        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            // Only a change to available is reported; losing availability sends nothing.
            if (available) {
                listener.ready("rewarded")
            }
        }

        override fun onRewardedVideoAdClosed() {
            listener.closed("rewarded")
        }

        override fun onRewardedVideoAdEnded() {
            listener.playended("rewarded")
        }
    }

    private val interstitialListener = object : InterstitialListener {
        override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
            // Load failures and show failures produce identical error calls.
            listener.error("inter", "unknown", error?.errorCode ?: 0, error?.errorMessage ?: "none")
        }

        override fun onInterstitialAdClosed() {
            listener.closed("inter")
        }

        override fun onInterstitialAdShowFailed(error: IronSourceError?) {
            listener.error("inter", "unknown", error?.errorCode ?: 0, error?.errorMessage ?: "none")
        }

        override fun onInterstitialAdClicked() {
            listener.clicked("inter")
        }

        override fun onInterstitialAdReady() {
            listener.ready("inter")
        }

        override fun onInterstitialAdOpened() {
            listener.opened("inter")
        }

        override fun onInterstitialAdShowSucceeded() {
            listener.shown("inter")
        }
    }

    private val impressionDataListener = object : ImpressionDataListener {
        override fun onImpressionSuccess(impressionData: ImpressionData?) {
            impressionData?.let {
                // IronSource's allData is passed through as is; currentAdFormat matters only when
                // that data is empty.
                logToAppsFlyer(it.allData, currentAdFormat)
            }
        }
    }

    init {
        // Forwards resume and pause for every activity the lifecycle manager reports, not just
        // this one.
        LifeCycleManager.getInstance().addListener(object : LifeCycleManager.LifeCycleListener() {
            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                IronSource.onResume(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                IronSource.onPause(activity)
            }
        })

        // With server callbacks available, initialization waits for setUserId so that a user ID
        // can be passed; otherwise it starts here with none.
        if (!isServerCallbackAvailable()) {
            initialize(null)
        }
    }

    override fun initialize(userId: String?) {
        super.initialize(userId)

        // Use this to enable/disable SDK debug mode
        IronSource.setAdaptersDebug(false)
        IronSource.setRewardedVideoListener(rewardedVideoListener)
        IronSource.setInterstitialListener(interstitialListener)
        IronSource.setImpressionDataListener(impressionDataListener)

        // A set, so two INTER units, for example, add INTERSTITIAL only once; types outside the
        // four listed are ignored.
        val adUnitSet: MutableSet<IronSource.AD_UNIT> = hashSetOf()

        marsConfig.ads.units.filter { it.source == AdSource.IRONSRC }.forEach {
            when (it.type) {
                AdType.INTER -> {
                    adUnitSet.add(IronSource.AD_UNIT.INTERSTITIAL)
                }
                AdType.REWARDED -> {
                    adUnitSet.add(IronSource.AD_UNIT.REWARDED_VIDEO)
                }
                AdType.BANNER -> {
                    adUnitSet.add(IronSource.AD_UNIT.BANNER)
                }
                AdType.OFFERWALL -> {
                    adUnitSet.add(IronSource.AD_UNIT.OFFERWALL)
                }
                else -> {}
            }
        }

        // The spread operator passes the collected units as IronSource.init varargs along with the
        // configured app ID.
        IronSource.init(activity, marsConfig.ads.appId, *adUnitSet.toTypedArray())

        // Reported right after IronSource.init is called, without waiting for any SDK callback.
        notifyInitSuccessful()
    }

    override fun setUserId(userId: String) {
        // Without server callbacks the ID is ignored, because the constructor has already
        // initialized.
        if (isServerCallbackAvailable()) {
            initialize(userId)
        }
    }

    override fun loadRewardVideo(adUnit: AdsConfig.Ads.Unit) {
        // nothing to do
    }

    /**
     * The adUnit argument is unused; the result is the SDK-wide rewarded availability.
     */
    override fun isRewardedVideoReady(adUnit: AdsConfig.Ads.Unit) = IronSource.isRewardedVideoAvailable()

    override fun showRewardedVideo(adUnit: AdsConfig.Ads.Unit) {
        IronSource.showRewardedVideo()
        currentAdFormat = AdFormat.rewarded_video
    }

    override fun isInterstitialReady(adUnit: AdsConfig.Ads.Unit) = IronSource.isInterstitialReady()

    override fun loadInterstitial(adUnit: AdsConfig.Ads.Unit) {
        IronSource.loadInterstitial()
    }

    override fun showInterstitial(adUnit: AdsConfig.Ads.Unit) {
        IronSource.showInterstitial()
        currentAdFormat = AdFormat.interstitial
    }

    override fun renderBanner(container: ViewGroup, adUnit: AdsConfig.Ads.Unit, bannerMode: String) {
        // Creates a new SMART-size banner on each call; a null result leaves the container and
        // state unchanged.
        val banner = IronSource.createBanner(activity, ISBannerSize.SMART)
        if (banner != null) {
            bannerLayout = banner
            currentAdFormat = AdFormat.banner
            // bannerLayout was just set to banner, so this detaches the new banner from any parent
            // before it is added.
            if (bannerLayout?.parent != null) {
                (bannerLayout?.parent as ViewGroup).removeView(banner)
            }

            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // Index 0 puts the banner first among the container's children.
            container.addView(banner, 0, layoutParams)

            // The listener is attached before loadBanner, so load callbacks reach it.
            banner.bannerListener = object : BannerListener {
                override fun onBannerAdLoaded() {
                    listener.ready("banner")
                }

                override fun onBannerAdLoadFailed(error: IronSourceError) {
                    listener.error("banner", "unknown", error.errorCode, error.errorMessage)
                }

                override fun onBannerAdClicked() {
                    listener.clicked("banner")
                }

                override fun onBannerAdScreenPresented() {
                    // do nothing
                }

                override fun onBannerAdScreenDismissed() {
                    // do nothing
                }

                override fun onBannerAdLeftApplication() {
                    // do nothing
                }
            }

            IronSource.loadBanner(banner)
        }
    }

    override fun removeBanner(adUnit: AdsConfig.Ads.Unit) {
        // The adUnit argument is unused, and the reference is not cleared after the banner is
        // destroyed.
        bannerLayout?.let { IronSource.destroyBanner(it) }
    }

    /**
     * Enum names are written as the template's adUnit value, so native_ is sent with its trailing
     * underscore.
     */
    enum class AdFormat {
        rewarded_video, interstitial, banner, native_
    }

}
