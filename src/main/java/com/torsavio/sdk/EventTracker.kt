/*
 * Builds an AnalyticsLogger from the event section of the shared config and passes each logging
 * call straight through to it. The logger is created once in the constructor, so the config is
 * read only then.
 */
package com.torsavio.sdk

import android.app.Activity
import com.torsavio.internal.analytics.AnalyticsLogger
import com.torsavio.sdk.model.AresConfigLoader

class EventTracker(activity: Activity) {

    private val analytics: AnalyticsLogger

    /**
     * Any exception from getConfig triggers loadConfig, and an exception thrown by loadConfig
     * escapes the constructor.
     */
    init {
        // Falls back to loading the config from the activity when none is available yet.
        val eventConfig = runCatching { AresConfigLoader.getConfig() }
            .getOrElse { AresConfigLoader.loadConfig(activity) }
            .eventConfig
        analytics = AnalyticsLogger(activity, eventConfig)
    }

    /**
     * Asks the logger on every read, so the result can change after construction.
     */
    val isEnabled: Boolean get() = analytics.isInitialized()

    fun logEvent(eventName: String, jsonBundle: String?) {
        analytics.logJsonBundleEvent(eventName, jsonBundle)
    }

    fun logEventWithJson(eventName: String, jsonKeyValuePairs: String) {
        analytics.logJsonMapEvent(eventName, jsonKeyValuePairs)
    }

    fun logValue(eventName: String, value: Double) {
        analytics.addDesignEvent(eventName, value)
    }

    fun logDimension(index: Int, dimension: String) {
        analytics.setCustomDimension(index, dimension)
    }

    fun logProgress(status: Int, world: String, stage: String, level: String, score: Int) {
        analytics.addProgressionEvent(status, world, stage, level, score)
    }
}
