/*
 * Wraps one ad provider chosen from the loaded config and forwards every AdsProvider call to it,
 * while its companion holds the single instance and reports ad events to AppsFlyer. getInstance
 * must run first: it builds the instance from an Activity and stores the context and the
 * configured ad units that reportEvent and logAppsFlyerEvent read. initializeWithApplication
 * stands apart: it starts the AppsFlyer tracker and, for a Huawei splash unit, launches
 * SplashActivity. reportEvent matches a placement to its configured unit and logs an event whose
 * name joins the callback name and a short type prefix.
 */
package com.torsavio.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.torsavio.internal.ads.AdsProvider
import com.torsavio.internal.ads.noop.NoOpAds
import com.torsavio.internal.ads.ironsource.IronSourceAds
import com.torsavio.internal.ads.mopub.MoPubAdapter
import com.torsavio.internal.ads.splash.huawei.SplashActivity
import com.torsavio.internal.d.AppsFlyerTracker
import com.torsavio.internal.d.Logger
import com.torsavio.internal.d.toLower
import com.torsavio.sdk.model.AresConfigLoader
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdType
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit as AdUnit
import org.json.JSONException

/**
 * 广告的桥接
 */

class AdsBridge @Throws(JSONException::class) private constructor(activity: Activity) : AdsProvider {


    private val mAdsManager: AdsProvider
    private val mMarsConfig: MarsConfig

    init {
        mMarsConfig = AresConfigLoader.loadConfig(activity)

        // The configured source and each enum name are both lowercased before comparing, so the
        // match ignores case; for example "MoPub" selects MoPubAdapter, and any source that
        // matches neither MOPUB nor HUAWEI falls through to IronSourceAds.
        val adSource = mMarsConfig.adsConfig.ads.source.toLower()
        mAdsManager = when (adSource) {
            // Every provider gets AdEventRelay as its event sink, the same object whose listener
            // setAdListener sets, so the listener can be attached after the provider is built.
            AdSource.MOPUB.toLower() -> MoPubAdapter(activity, mMarsConfig.adsConfig, AdEventRelay)
            // A HUAWEI source gets NoOpAds here; the Huawei splash is launched from
            // initializeWithApplication instead.
            AdSource.HUAWEI.toLower() -> NoOpAds(activity,mMarsConfig.adsConfig,AdEventRelay)
            else -> {
                IronSourceAds(activity, mMarsConfig.adsConfig, AdEventRelay)
            }
        }
        this.showTestAds(activity, true)
    }

    private fun showTestAds(activity: Activity, showTestAds: Boolean) {
        Handler(Looper.getMainLooper()).post { }
    }

    /**
     * 设置广告监听器
     *
     * @param listener 广告监听器实现类
     */
    fun setAdListener(listener: AdListener) {
        AdEventRelay.listener = listener
    }

    /**
     * These AdsProvider methods forward straight to the provider picked in init and add no checks
     * of their own.
     */
    override fun isAdsReady(): Boolean {
        return mAdsManager.isAdsReady()
    }

    override fun isRewardedVideoReady(placementName: String): Boolean {
        return mAdsManager.isRewardedVideoReady(placementName)
    }

    override fun loadRewardVideo(placementName: String) {
        mAdsManager.loadRewardVideo(placementName)
    }

    override fun showRewardedVideo(placementName: String) {
        mAdsManager.showRewardedVideo(placementName)
    }

    override fun isInterstitialReady(placementName: String): Boolean {
        return mAdsManager.isInterstitialReady(placementName)
    }

    override fun loadInterstitial(placementName: String) {
        mAdsManager.loadInterstitial(placementName)
    }

    override fun showInterstitial(placementName: String) {
        mAdsManager.showInterstitial(placementName)
    }

    override fun showBanner(placementName: String) {
        mAdsManager.showBanner(placementName)
    }

    override fun showBanner(placementName: String, bannerAttributesJson: String) {
        mAdsManager.showBanner(placementName, bannerAttributesJson)
    }

    override fun removeBanner(placementName: String) {
        mAdsManager.removeBanner(placementName)
    }

    override fun loadOfferWall(placementName: String) {
        mAdsManager.loadOfferWall(placementName)
    }

    override fun isOfferWallReady(placementName: String): Boolean {
        return mAdsManager.isOfferWallReady(placementName)
    }

    override fun showOfferWall(placementName: String) {
        mAdsManager.showOfferWall(placementName)
    }

    override fun showNativeAd(placementName: String, nativeAdViewAttributesJson: String) {
        mAdsManager.showNativeAd(placementName, nativeAdViewAttributesJson)
    }

    override fun removeNativeAd(placementName: String) {
        mAdsManager.removeNativeAd(placementName)
    }

    override fun getCreditedValue(placementName: String): Int {
        return mAdsManager.getCreditedValue(placementName)
    }

    override fun setUserId(userId: String) {
        mAdsManager.setUserId(userId)
    }

    companion object {
        @JvmStatic
        private var INSTANCE: AdsBridge? = null

        private var context: Context? = null
        /**
         * context and adUnits are filled only by the first getInstance call; until then
         * reportEvent finds no unit for a named placement and logs nothing.
         */
        private var adUnits: Array<AdUnit>? = null

        /**
         * 必须提前调用
         */
        @JvmStatic
        @Synchronized
        @Throws(JSONException::class)
        fun getInstance(activity: Activity): AdsBridge {
            // Only the first Activity passed in builds the instance and becomes the stored
            // context; later calls return the existing instance and ignore their argument.
            if (INSTANCE == null) {
                INSTANCE = AdsBridge(activity)
                context = activity
                adUnits = INSTANCE?.mMarsConfig?.adsConfig?.ads?.units?.toTypedArray()
            }

            // INSTANCE was assigned above. @Synchronized stops two threads from both constructing.
            return INSTANCE!!
        }

        @JvmStatic
        fun initializeWithApplication(applicationContext: Application) {
            val appsFlyerKey = applicationContext.getString(R.string.appsflyer_sdk_key)
            AppsFlyerTracker.init(applicationContext, appsFlyerKey)
            val baseContext = applicationContext.baseContext
            // The config is read here directly rather than through the instance, so this does not
            // depend on getInstance having run.
            val units = AresConfigLoader.loadConfig(baseContext).adsConfig.ads.units
            // Only the first unit that is both SPLASH and from HUAWEI triggers the launch; with no
            // such unit nothing is started.
            units.filter {
                // 华为进行了特殊且的处理
                it.type == AdType.SPLASH && it.source == AdSource.HUAWEI
            }.elementAtOrNull(0)?.let {
                val intent = Intent()
                intent.setClass(applicationContext, SplashActivity::class.java)
                // Starting an activity from an Application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(intent)
            }
        }

        fun requestAd(adUnit: AdUnit) {
            logAppsFlyerEvent(adUnit, "request")
        }

        /**
         * 根据AppsFlyer的统计出来的规则，遵循规定配置统计内容
         * @param methodName 回调的方法名
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        fun reportEvent(adType: String, adPlacement: String, methodName: String, errorCode: Int = -1, errorMessage: String = "") {
            // A placement of "unknown" (the AdListener default) has no configured unit, so one is
            // built on the spot from adType with source UNKNWON and unitId "UNKNOWN"; valueOf
            // throws IllegalArgumentException if the upper-cased adType names no AdType constant.
            if ("unknown" == adPlacement) {
                // 未知广告
                val adTypeEnum = AdType.valueOf(adType.toUpperCase())
                logAppsFlyerEvent(
                    AdUnit(
                        adPlacement,
                        AdSource.UNKNWON,
                        adTypeEnum,
                        "UNKNOWN",
                        false,
                        null),
                    methodName,
                    errorCode,
                    errorMessage)
                return
            }
            // A named placement is logged only when a configured unit has exactly that name;
            // otherwise the event is dropped.
            val unitItem = adUnits?.firstOrNull {
                it.name == adPlacement
            }
            unitItem?.let {
                logAppsFlyerEvent(unitItem,
                    methodName,
                    errorCode,
                    errorMessage)
            }
        }

        private fun logAppsFlyerEvent(adUnit: AdUnit,
                               methodName: String,
                               errorCode: Int = -1,
                               errorMessage: String = "") {
            var nameHead = ""
            // Only REWARDED, INTER and NATIVE get a prefix; any other type, such as SPLASH,
            // returns below without logging.
            when (adUnit.type) {
                AdType.REWARDED -> {
                    nameHead = "rv"
                }
                AdType.INTER -> {
                    nameHead = "int"
                }
                AdType.NATIVE -> {
                    nameHead = "nat"
                }
                else -> {
                    nameHead = "unknown"
                }
            }
            if ("unknown" == nameHead) {
                // 没有配置信息不做统计
                return
            }

            val map = mutableMapOf<String, Any>(
                "af_adrev_ad_type" to adUnit.type.toString(),
                "af_adrev_mediated_network_name" to adUnit.source.toString(),
                "af_adrev_placement_id" to adUnit.unitId)
            // Only error events carry errorCode and errorMessage; other events send just type,
            // source and unit id.
            if (methodName == "error") {
                map.put("errorCode", errorCode)
                map.put("errorMessage", errorMessage)
            }
            // Example: a REWARDED unit with methodName "shown" logs "af_ad_shown_rv"; an INTER
            // unit with "error" logs "af_ad_error_int" plus the error fields.
            Logger.verbose("log af_ad_$methodName"+"_${nameHead} to Appsflyer,params is :${map}")
            // context is the Activity saved by the first getInstance call.
            AppsFlyerLib.getInstance().logEvent(context, "af_ad_$methodName"+"_${nameHead}", map.toMap())
        }
    }

}
