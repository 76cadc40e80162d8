/*
 * Describes the JSON layout of ares.json as Gson-mapped data classes: the root MarsConfig holds an
 * ads section, an analytics event section, an optional remote-config section, and branch and
 * version strings. Each @SerializedName gives the JSON key, which can differ from the Kotlin name,
 * as with RemoteConfig and the snake_case ad keys. Gson sets fields reflectively, so a missing key
 * can leave even a non-null property null.
 */
package com.torsavio.sdk.model

import com.google.gson.annotations.SerializedName

data class MarsConfig(
    @SerializedName("adsConfig") val adsConfig: AdsConfig,
    @SerializedName("eventConfig") val eventConfig: EventConfig,
    @SerializedName("RemoteConfig") val remoteConfig: RemoteConfig?,
    @SerializedName("branchName") val branchName: String?,
    @SerializedName("version") val version: String?

) {
    data class EventConfig(
        @SerializedName("gameAnalytics") val gameAnalytics: GameAnalytics,
    ) {
        /**
         * Every field is nullable, so any subset of these keys may be left out of the JSON.
         */
        data class GameAnalytics(
            @SerializedName("currencies") val currencies: List<String>?,
            @SerializedName("customDimension01") val customDimension01: List<String>?,
            @SerializedName("customDimension02") val customDimension02: List<String>?,
            @SerializedName("customDimension03") val customDimension03: List<String>?,
            @SerializedName("gameKey") val gameKey: String?,
            @SerializedName("gameSecret") val gameSecret: String?,
            @SerializedName("itemTypes") val itemTypes: List<String>?
        )
    }
    /**
     * Each value must be a JSON string or primitive. A nested object here fails the whole parse.
     */
    data class RemoteConfig(
        @SerializedName("defaultConfig") val defaultConfig: Map<String,String>?
    )
    /**
     * This appId is an Int, while Ads.appId is a String, so the two app_id keys expect different
     * JSON types.
     */
    data class AdsConfig(
        @SerializedName("ad_version") val adVersion: Int,
        @SerializedName("ads") val ads: Ads,
        @SerializedName("app_id") val appId: Int
    ) {
        data class Ads(
            @SerializedName("app_id") val appId: String,
            @SerializedName("source") val source: String,
            @SerializedName("units") val units: List<Unit>,
            @SerializedName("localExtras") val localExtras: HashMap<String,String>?
        ) {
            /**
             * Inside Ads, Unit names this ad-unit class, not kotlin.Unit. serverCallBack is a
             * primitive Boolean, so it reads as false when the key is absent.
             */
            data class Unit(
                @SerializedName("name") val name: String,
                @SerializedName("source") val source: AdSource,
                @SerializedName("type") val type: AdType,
                @SerializedName("unit_id") val unitId: String,
                @SerializedName("serverCallBack") val serverCallBack: Boolean,
                @SerializedName("localExtras") val localExtras: HashMap<String,String>?

            ) {
                enum class AdSource {
                    @SerializedName("fb")
                    FB,
                    @SerializedName("abmob")
                    ADMOB,
                    @SerializedName("unity")
                    UNITY,
                    @SerializedName("ironsrc")
                    IRONSRC,
                    @SerializedName("mopub")
                    MOPUB,
                    @SerializedName("huawei")
                    HUAWEI,
                    @SerializedName("applovin")
                    APPLOVIN,
                    @SerializedName("vungle")
                    VUNGLE,
                    @SerializedName("tapjoy")
                    TAPJOY,
                    @SerializedName("adcolony")
                    ADCOLONY,
                    @SerializedName("fyber")
                    FYBER,
                    @SerializedName("unknown")
                    UNKNWON
                }

                /**
                 * The JSON values are the lowercase strings in the annotations, so REWARDED is
                 * written as rewarded.
                 */
                enum class AdType {
                    @SerializedName("rewarded")
                    REWARDED,

                    @SerializedName("inter")
                    INTER,

                    @SerializedName("banner")
                    BANNER,

                    @SerializedName("offerwall")
                    OFFERWALL,

                    @SerializedName("native")
                    NATIVE,

                    @SerializedName("splash")
                    SPLASH
                }

            }
        }

    }

}
