/*
 * Sends analytics to three services: Firebase gets Bundle events, AppsFlyer gets map events, and
 * GameAnalytics gets design, progression and custom-dimension calls. Constructing it configures
 * GameAnalytics from the event config: build name, optional currencies, item types and three
 * custom dimension lists, then initialization with the game key and secret. It relies on the
 * inherited JSON helpers to turn raw strings into the Bundle or map forms. isInitialized turns
 * true only after a fixed delay on the main thread, not on any signal from GameAnalytics.
 */
package com.torsavio.internal.analytics

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.gameanalytics.sdk.GameAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.torsavio.sdk.SdkResources
import com.torsavio.sdk.model.MarsConfig

internal class AnalyticsLogger(private val activity: Activity,
                               private val eventConfig: MarsConfig.EventConfig
) : AbstractEventLogger(){

    /**
     * Bound to the main looper, so the delayed readiness flag is always set on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val firebase = FirebaseAnalytics.getInstance(activity)
    /**
     * Written from the handler's delayed task; false for the first 500 ms after construction.
     */
    private var initialized = false

    fun isInitialized() = initialized

    override fun logBundleEvent(eventName: String, params:Bundle?) {
        firebase.logEvent(eventName, params)
    }

    override fun logMapEvent(eventName: String, map: Map<String, String>) {
        // Event names beginning "af_ad" are never sent to AppsFlyer; everything else goes through
        // unchanged.
        if (!eventName.startsWith("af_ad"))
            AppsFlyerLib.getInstance().logEvent(activity,eventName,map)
    }

    /**
     * This runs after the property initializers above it, so handler already exists when
     * configureGameAnalytics posts to it; moving this block above them would make handler null
     * there.
     */
    init {
        configureGameAnalytics()
    }

    fun addDesignEvent(eventName: String, value: Double){
        // A value of exactly 0.0 is sent as a design event without a value, so a real zero cannot
        // be recorded.
        when (value) {
            0.0 -> GameAnalytics.addDesignEventWithEventId(eventName)
            else -> GameAnalytics.addDesignEventWithEventId(eventName, value)
        }
    }

    fun setCustomDimension(dimensionIndex: Int, dimension: String){
        // Only indices 1, 2 and 3 map to GameAnalytics slots; any other index is silently ignored.
        when (dimensionIndex) {
            1 -> GameAnalytics.setCustomDimension01(dimension)
            2 -> GameAnalytics.setCustomDimension02(dimension)
            3 -> GameAnalytics.setCustomDimension03(dimension)
        }
    }

    fun addProgressionEvent(progressionStatus:Int, world: String, stage: String, level: String, value: Int){
        // A value of 0 uses the overload without a value, so 0 is treated as "no value", like
        // addDesignEvent.
        if (value != 0) GameAnalytics.addProgressionEventWithProgressionStatus(progressionStatus,world,stage,level,value)
        else GameAnalytics.addProgressionEventWithProgressionStatus(progressionStatus,world,stage,level)
    }


    private fun configureGameAnalytics() {
        GameAnalytics.setEnabledVerboseLog(false)
        GameAnalytics.configureBuild("android "+activity.getString(SdkResources.StringKeys.buildName))
        // Each optional list is applied only when present; null keeps the GameAnalytics defaults
        // for that setting.
        eventConfig.gameAnalytics.currencies?.let {
            GameAnalytics.configureAvailableResourceCurrencies(*it.toTypedArray())
        }
        eventConfig.gameAnalytics.itemTypes?.let {
            GameAnalytics.configureAvailableResourceItemTypes(*it.toTypedArray())
        }
        eventConfig.gameAnalytics.customDimension01?.let {
            GameAnalytics.configureAvailableCustomDimensions01(*it.toTypedArray())
        }
        eventConfig.gameAnalytics.customDimension02?.let {
            GameAnalytics.configureAvailableCustomDimensions02(*it.toTypedArray())
        }
        eventConfig.gameAnalytics.customDimension03?.let {
            GameAnalytics.configureAvailableCustomDimensions03(*it.toTypedArray())
        }
        // A null game key or secret throws a NullPointerException out of the constructor, before
        // the readiness flag is ever scheduled.
        GameAnalytics.initializeWithGameKey(activity,
                                            eventConfig.gameAnalytics.gameKey!!,
                                            eventConfig.gameAnalytics.gameSecret!!
        )
        // Reported as initialized shortly after GameAnalytics setup
        handler.postDelayed({ initialized = true }, 500)
    }
}
