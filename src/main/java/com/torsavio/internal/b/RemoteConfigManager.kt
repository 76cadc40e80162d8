/*
 * Wraps the Firebase Remote Config singleton for one activity. Construction applies settings and
 * any defaults from the given MarsConfig, then starts an asynchronous fetch whose completion
 * callback sets configFetched. It also queues TokenFetchTask on the main thread. Callers read
 * values through getString, and hasRemoteConfig reports whether any values are available yet.
 */
package com.torsavio.internal.b

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torsavio.sdk.model.MarsConfig

class RemoteConfigManager(
    private val activity: Activity,
    private val remoteConfig: MarsConfig.RemoteConfig?
) {
    private val firebaseConfig = FirebaseRemoteConfig.getInstance()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by the fetch completion callback, so it stays false until that callback runs.
     */
    private var configFetched = false

    init {
        fetchConfig()
        scheduleTokenLog()
    }

    fun hasRemoteConfig(): Boolean {
        // True as soon as Firebase reports any key, even before the fetch callback has run.
        return firebaseConfig.all.isNotEmpty() || configFetched
    }

    fun getString(key: String): String {
        return firebaseConfig.getString(key)
    }

    private fun fetchConfig() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .a(3600)
            .build()

        firebaseConfig.a(configSettings)

        remoteConfig?.defaultConfig?.let {
            firebaseConfig.a(it)
        }

        firebaseConfig.b().addOnCompleteListener(OnCompleteListener { fetchTask ->
            configFetched = fetchTask.b()
        })
    }

    // Logs the Firebase instance id and token after a short delay
    private fun scheduleTokenLog() {
        handler.postDelayed(TokenFetchTask, 2000)
    }
}
