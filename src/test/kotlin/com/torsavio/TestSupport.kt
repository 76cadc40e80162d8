package com.torsavio

import android.app.Activity
import android.os.Looper
import com.torsavio.example.Host
import com.torsavio.internal.d.CrashHandler
import com.torsavio.sdk.AdEventRelay
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.AdsBridge
import com.torsavio.sdk.DefaultMessageListener
import com.torsavio.sdk.LifeCycleManager
import com.torsavio.sdk.MarsBridge
import com.torsavio.sdk.model.AresConfigLoader
import com.torsavio.sdk.model.MarsConfig
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The game's launcher activity in tests: a bare activity that the SDK is started for. */
class Game : Activity()

/** Starts the app as Android and the host do (see the example), then the game's activity. */
fun launchGame(config: MarsConfig? = null): Game {
    newProcess()
    cacheConfig(config)
    Host.start(Game::class.java)
    return Robolectric.buildActivity(Game::class.java).setup().get()
}

/** Clears the SDK's process-wide singletons, as a new process of the game would have them. */
fun newProcess() {
    listOf(LifeCycleManager::class.java to "instance", AdsBridge::class.java to "INSTANCE",
        MarsBridge::class.java to "instance", CrashHandler::class.java to "instance").forEach { (type, name) ->
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    AdEventRelay.listener = null
    DefaultMessageListener.realListener = null
}

fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The messages written to android.util.Log under a tag, e.g. an analytics stand-in's name. */
fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

fun appsFlyerEvents(): List<String> = logs("AppsFlyer").filter { it.startsWith("logEvent(") }

private fun cacheConfig(config: MarsConfig?) =
    AresConfigLoader::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }
        .set(AresConfigLoader, config)

/** The shipped config, optionally changed; launchGame(config) makes the loader use it. */
fun shippedConfig(change: (String) -> String = { it }): MarsConfig {
    val json = RuntimeEnvironment.getApplication().assets.open("ares/ares.json").bufferedReader().readLine()
    return Gson().fromJson(change(json), MarsConfig::class.java)
}

/** Records each AdListener callback as "event type placement". */
class RecordingListener : AdListener {
    val events = mutableListOf<String>()
    override fun ready(adType: String, adPlacement: String) { events += "ready $adType $adPlacement" }
    override fun shown(adType: String, adPlacement: String) { events += "shown $adType $adPlacement" }
    override fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String) {
        events += "error $adType $adPlacement $errorCode"
    }
    override fun opened(adType: String, adPlacement: String) { events += "opened $adType $adPlacement" }
    override fun clicked(adType: String, adPlacement: String) { events += "clicked $adType $adPlacement" }
    override fun closed(adType: String, adPlacement: String) { events += "closed $adType $adPlacement" }
    override fun rewarded(adType: String, adPlacement: String) { events += "rewarded $adType $adPlacement" }
    override fun playended(adType: String, adPlacement: String) { events += "playended $adType $adPlacement" }
    override fun initSuccessful() { events += "initSuccessful" }
}
