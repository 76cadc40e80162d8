/*
 * The example start: the game that loads the SDK is a host that can't be had, so this plays its
 * part under Robolectric, which stands in for Android. Run it with the README's start command.
 */
package com.torsavio.example

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import com.torsavio.sdk.AdListener
import com.torsavio.sdk.AdsBridge
import com.torsavio.sdk.LifeCycleManager
import com.torsavio.sdk.MarsBridge
import com.torsavio.sdk.MessageListener
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/** The shipped config's rewarded placement. */
const val REWARDED_PLACEMENT = "rewarded_video"

/**
 * What Android and the game do before the SDK starts: a default uncaught-exception handler is set,
 * the game's activity is the app's launcher, and Android creates the manifest's provider.
 */
object Host {
    fun start(launcher: Class<out Activity>) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, launcher)
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
        Robolectric.setupContentProvider(LifeCycleManager.LifeCycleProvider::class.java,
            "com.torsavio.sdk.LifeCycleProvider")
    }
}

/** The game's activity: it starts both bridges, listens, and loads the rewarded video. */
class GameActivity : Activity() {
    lateinit var ads: AdsBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mars = MarsBridge.getInstance(this)
        ads = AdsBridge.getInstance(this)
        mars.setMessageCallBackListener(object : MessageListener {
            override fun onResult(eventName: String, data: String, code: Int, message: String) =
                println("message: $eventName $data $code $message")
        })
        ads.setAdListener(PrintingListener)
        ads.loadRewardVideo(REWARDED_PLACEMENT)
    }
}

object PrintingListener : AdListener {
    override fun ready(adType: String, adPlacement: String) = println("ready $adType $adPlacement")
    override fun shown(adType: String, adPlacement: String) = println("shown $adType $adPlacement")
    override fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String) =
        println("error $adType $adPlacement $errorCode $errorMessage")
    override fun opened(adType: String, adPlacement: String) = println("opened $adType $adPlacement")
    override fun clicked(adType: String, adPlacement: String) = println("clicked $adType $adPlacement")
    override fun closed(adType: String, adPlacement: String) = println("closed $adType $adPlacement")
    override fun rewarded(adType: String, adPlacement: String) = println("rewarded $adType $adPlacement")
    override fun playended(adType: String, adPlacement: String) = println("playended $adType $adPlacement")
    override fun initSuccessful() = println("initSuccessful")
}

@RunWith(RobolectricTestRunner::class)
class GameHost {
    @Test
    fun play() {
        Host.start(GameActivity::class.java)
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        println("rewarded video ready: ${game.ads.isRewardedVideoReady(REWARDED_PLACEMENT)}")
        game.ads.showRewardedVideo(REWARDED_PLACEMENT)
        looper.idleFor(Duration.ofSeconds(1))
        println("remote config daily_bonus: ${MarsBridge.getInstance(game).getRemoteConfig("daily_bonus")}")
    }
}

fun main() {
    val result = JUnitCore.runClasses(GameHost::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
