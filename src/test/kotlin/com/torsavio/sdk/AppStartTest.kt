/*
 * Checks what happens when the manifest's LifeCycleManager provider starts the SDK at app start:
 * the crash handler, AppsFlyer init and conversion data, activity counting, a listener filter that
 * passes only the launcher activity, and a splash unit starting SplashActivity. Two more tests
 * cover the provider refusing a bare authority and which exceptions CrashHandler swallows.
 */
package com.torsavio.sdk

import android.app.Activity
import com.torsavio.Game
import com.torsavio.internal.d.CrashHandler
import com.torsavio.internal.d.sharePreference
import com.torsavio.idle
import com.torsavio.launchGame
import com.torsavio.newProcess
import com.torsavio.logs
import com.torsavio.shippedConfig
import com.torsavio.internal.ads.splash.huawei.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A second activity that isn't the launcher, used to show that lifecycle listeners ignore it.
 */
class OtherActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun providerStartsTheSdkFromTheManifest() {
        // Host.start installs a printing handler before the provider runs, so the next assertion
        // shows CrashHandler takes its place.
        val game = launchGame()
        // CrashHandler is installed as the default handler.
        assertSame(CrashHandler.getInstance(game), Thread.getDefaultUncaughtExceptionHandler())
        // AppsFlyer started with the key from resources.
        val appsFlyer = logs("AppsFlyer")
        assertTrue(appsFlyer.any { it.contains(game.getString(R.string.appsflyer_sdk_key)) && it.startsWith("init") })
        assertTrue(appsFlyer.any { it.startsWith("start") })
        // The organic install reaches the conversion listener, which stores what it learned.
        idle()
        val prefs = game.sharePreference()
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 seconds in 20 ms steps for advertisement_id, which is written along with
        // the channel.
        while (prefs.getString("advertisement_id", null) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("organic", prefs.getString("channel_name", null))
        assertTrue(prefs.getString("advertisement_id", "")!!.isNotBlank())
        // The raw conversion map is kept as a JSON string.
        assertEquals("{\"af_status\":\"Organic\"}", prefs.getString("appsflyer_conversion_data", null))
        // The resumed-activity count follows the lifecycle.
        assertEquals(1, LifeCycleManager.getInstance().getActivityCount())
    }

    @Test
    fun onlyTheLauncherActivityReachesListeners() {
        launchGame()
        val seen = mutableListOf<String>()
        // Added after the game's own activity has resumed, so only the two activities built below
        // can reach this listener.
        LifeCycleManager.getInstance().addListener(object : LifeCycleManager.LifeCycleListener() {
            override fun onActivityResumed(activity: Activity) { seen += activity.javaClass.simpleName }
        })
        Robolectric.buildActivity(OtherActivity::class.java).setup()
        Robolectric.buildActivity(Game::class.java).setup()
        // OtherActivity is dropped because it isn't the launcher, while a second Game instance is
        // reported.
        assertEquals(listOf("Game"), seen)
    }

    @Test
    fun huaweiSplashUnitStartsSplashActivity() {
        launchGame(shippedConfig {
            // Puts a splash unit with the huawei source first in the units array.
            it.replace("\"units\":[", "\"units\":[{\"name\":\"splash\",\"source\":\"huawei\",\"type\":\"splash\",\"unit_id\":\"s\",\"serverCallBack\":false},")
        })
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun bareProviderAuthorityIsRefused() {
        val refused = runCatching {
            // Only the authority differs from Host.start's call; the provider is expected to throw
            // IllegalStateException for it.
            Robolectric.setupContentProvider(LifeCycleManager.LifeCycleProvider::class.java, "LifeCycleProvider")
        }.exceptionOrNull()
        assertTrue(refused is IllegalStateException)
    }

    @Test
    fun crashHandlerSwallowsOnlyTheListedCause() {
        val seen = mutableListOf<Throwable>()
        // The recording handler is installed before the singletons are cleared. The CrashHandler
        // made next then forwards what it doesn't swallow to this handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        newProcess()
        val handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication())!!
        // Swallowed: a wrapper whose cause is an IllegalArgumentException with this message.
        handler.uncaughtException(Thread.currentThread(), RuntimeException(IllegalArgumentException("SDK key is too short")))
        val other = RuntimeException(IllegalArgumentException("SDK key is wrong"))
        // Forwarded: same cause type, different message.
        handler.uncaughtException(Thread.currentThread(), other)
        val direct = IllegalArgumentException("SDK key is too short")
        // Forwarded: the matching exception passed directly, so only a wrapped cause is matched.
        handler.uncaughtException(Thread.currentThread(), direct)
        // Only the two forwarded exceptions arrive, in order.
        assertEquals(listOf(other, direct), seen)
    }
}
