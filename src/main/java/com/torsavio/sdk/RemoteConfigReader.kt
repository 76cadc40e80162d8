package com.torsavio.sdk

import android.app.Activity
import com.torsavio.internal.b.RemoteConfigManager
import com.torsavio.sdk.model.AresConfigLoader

class RemoteConfigReader(activity: Activity) {

    private val remote: RemoteConfigManager

    /**
     * Any failure in getConfig triggers loadConfig. An exception from loadConfig escapes the
     * constructor.
     */
    init {
        // Falls back to loading the config from the activity when none is available yet.
        val remoteConfig = runCatching { AresConfigLoader.getConfig() }
            .getOrElse { AresConfigLoader.loadConfig(activity) }
            .remoteConfig
        remote = RemoteConfigManager(activity, remoteConfig)
    }

    val isAvailable: Boolean get() = remote.hasRemoteConfig()

    fun getString(key: String): String = remote.getString(key)
}
