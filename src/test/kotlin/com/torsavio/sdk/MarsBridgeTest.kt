/*
 * Tests MarsBridge feature by feature under Robolectric, with analytics checked through the log
 * lines read by logs() and appsFlyerEvents() and Facebook results through a recorder. Most tests
 * launch with launchGame. start() is used where a test needs the controller or a starting intent,
 * and login() plays the Facebook screen's answer to CustomFbLoginActivity.
 */
package com.torsavio.sdk

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.torsavio.Game
import com.torsavio.appsFlyerEvents
import com.torsavio.example.Host
import com.torsavio.idle
import com.torsavio.launchGame
import com.torsavio.logs
import com.torsavio.newProcess
import com.torsavio.shippedConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Records each MessageListener result as [eventName, data as a map, code, message]. */
private class Messages : MessageListener {
    /**
     * Data is parsed from JSON into a map, so the assertions compare maps of strings rather than
     * raw JSON text.
     */
    val got = mutableListOf<List<Any>>()
    override fun onResult(eventName: String, data: String, code: Int, message: String) {
        got += listOf(eventName, Gson().fromJson(data, Map::class.java), code, message)
    }
}

@RunWith(RobolectricTestRunner::class)
class MarsBridgeTest {

    /** As launchGame(), with the game's activity started by [intent] and its controller at hand. */
    private fun start(intent: Intent? = null) = run {
        // Like launchGame but returns the controller, so a test can pause and resume the activity
        // or pass a starting intent.
        newProcess()
        Host.start(Game::class.java)
        Robolectric.buildActivity(Game::class.java, intent).setup()
    }

    /** The Facebook login screen answers [result] with [account] to a fresh CustomFbLoginActivity. */
    private fun login(result: Int, account: android.os.Bundle?) {
        // Clears the current token first, so each call starts signed out.
        CustomFbLoginActivity.logOut()
        val screen = shadowOf(Robolectric.buildActivity(CustomFbLoginActivity::class.java).setup().get())
        val data = account?.let { Intent().putExtra(FacebookActivity.EXTRA_ACCOUNT, it) }
        // Answers the activity the screen started for a result with the given result code and
        // data.
        screen.receiveResult(screen.nextStartedActivityForResult.intent, result, data)
        // Lets the callbacks posted to the main looper run.
        idle()
    }

    private fun gameAnalyticsCalls(calls: (MarsBridge) -> Unit): List<String> {
        val mars = MarsBridge.getInstance(launchGame())
        // Counts start-up lines first, so only the lines produced by calls are returned.
        val setup = logs("GameAnalytics").size
        calls(mars)
        return logs("GameAnalytics").drop(setup)
    }

    @Test
    fun getInstanceLogsSessionOpenThenActiveMinutesUpTo60RestartingAfterBackground() {
        val game = start()
        MarsBridge.getInstance(game.get())
        // getInstance logs exactly one AppsFlyer event: the session open carrying the SDK version
        // name.
        val open = appsFlyerEvents().single()
        assertTrue(open, open.startsWith("logEvent(af_session_open_ironsrc, {") &&
            "SDK_VERSION_NAME=${game.get().getString(R.string.sdk_version_name)}" in open)
        // Two resumed minutes log minutes 1 and 2.
        idle(2 * 60_000)
        game.pause() // no resumed activity, but the process is still in the foreground
        idle(60_000)
        val name = game.get().packageName
        // Marking the process cached moves it to the background. The next minute logs nothing, and
        // counting restarts after resume.
        shadowOf(game.get().getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            RunningAppProcessInfo(name, 1, arrayOf(name)).apply { importance = RunningAppProcessInfo.IMPORTANCE_CACHED }))
        idle(60_000)
        game.resume()
        // 61 minutes after resume, counting restarts at 1 and stops at 60, giving 1, 2, 3 followed
        // by 1 to 60.
        idle(61 * 60_000)
        val minutes = appsFlyerEvents().drop(1).map { it.substringAfter("af_user_active_").substringBefore("m,").toInt() }
        assertEquals(listOf(1, 2, 3) + (1..60), minutes)
    }

    @Test
    fun deviceAndAppInfo() {
        val game = launchGame()
        // Version and SIM country are set before getInstance reads them; the country comes back
        // upper-cased.
        shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).versionName = "2.3"
        shadowOf(game.getSystemService(TelephonyManager::class.java)).setSimCountryIso("fr")
        val mars = MarsBridge.getInstance(game)
        idle()
        val end = System.currentTimeMillis() + 5000
        // The device id is filled off the main thread; this polls up to 5 seconds. It is expected
        // to equal the advertising id.
        while (mars.getDeviceId().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(listOf("2.3", "FR", "35", "organic", AdvertisingIdClient.getAdvertisingIdInfo(game).id,
            "{\"af_status\":\"Organic\"}"), listOf(mars.getAppVersionName(), mars.getCountryCode(),
            mars.getSystemVersion(), mars.getChannel(), mars.getDeviceId(), mars.getConversionData()))
    }

    @Test
    fun deepLinkIsTheViewIntentsDataReadOnceElseTheAppLink() {
        val link = Uri.parse("game://level/3")
        val viewed = start(Intent(Intent.ACTION_VIEW, link)).get()
        val mars = MarsBridge.getInstance(viewed)
        // The first read takes the link and clears the intent's data. The link is kept, so a read
        // after idling still returns it.
        assertEquals(link.toString(), mars.getDeepLinkUrlScheme())
        assertNull(viewed.intent.data)
        idle()
        assertEquals(link.toString(), mars.getDeepLinkUrlScheme())

        // An intent with data but no VIEW action: the link is expected only after idling.
        val linked = MarsBridge.getInstance(start(Intent().setData(link)).get())
        idle()
        assertEquals(link.toString(), linked.getDeepLinkUrlScheme())
    }

    @Test
    fun facebookLoginReportsTheProfileAndLogoutSignsOut() {
        val game = launchGame()
        val mars = MarsBridge.getInstance(game)
        val messages = Messages()
        mars.setMessageCallBackListener(messages)
        mars.facebookLogin()
        // facebookLogin only starts CustomFbLoginActivity. login() then plays that screen's
        // result.
        assertEquals(CustomFbLoginActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        login(Activity.RESULT_OK, bundleOf("id" to "7", "name" to "Ann", "email" to "ann@example.com",
            "picture" to "https://example.com/7.png"))
        // The bundle's id and picture come back as uid and picUrl, with code 1 for the successful
        // login.
        assertEquals(listOf("facebookLogin", mapOf("uid" to "7", "name" to "Ann", "email" to "ann@example.com",
            "picUrl" to "https://example.com/7.png"), 1), messages.got.single().take(3))
        mars.facebookLogout()
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun facebookCancelErrorAndProfileWithoutIdWaitForTheListenerInOrder() {
        val game = launchGame()
        login(Activity.RESULT_CANCELED, null)
        login(Activity.RESULT_OK, null)
        login(Activity.RESULT_OK, bundleOf("name" to "Ann"))
        val messages = Messages()
        MarsBridge.getInstance(game).setMessageCallBackListener(messages)
        // All three results arrive before any listener is set. They are held and replayed in
        // order: cancel 3, no account 2, profile without id -1, each with empty data.
        assertEquals(listOf(3, 2, -1), messages.got.map { it[2] })
        assertEquals(listOf("cancel", "login returned no account"), messages.got.take(2).map { it[3] })
        assertTrue(messages.got.all { it[1] == emptyMap<String, String>() })

        // A signed-in token whose profile can't be read closes the screen as well.
        AccessToken.setCurrentAccessToken(AccessToken(bundleOf("name" to "Ann")))
        // Building the screen while a token is set makes it read the profile. The failed read
        // reports -1 and finishes the screen.
        val screen = Robolectric.buildActivity(CustomFbLoginActivity::class.java).setup().get()
        idle()
        assertEquals(-1, messages.got.last()[2])
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rateUsOpensTheStorePageOfTheAppsPackage() {
        val game = launchGame()
        MarsBridge.getInstance(game).rateUs()
        val store = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store page is addressed by the app's package name.
        assertEquals("market://details?id=${game.packageName}", store.dataString)
    }

    @Test
    fun remoteConfigAnswersTheConfigsDefaults() {
        // The replace hits every "100" in the shipped JSON, including daily_bonus's default.
        // Remote config is ready at once and answers from the config's defaults.
        val mars = MarsBridge.getInstance(launchGame(shippedConfig { it.replace("\"100\"", "\"250\"") }))
        assertTrue(mars.isRemoteConfigReady())
        assertEquals("250", mars.getRemoteConfig("daily_bonus"))
    }

    @Test
    fun eventsGoToFirebaseAndAppsFlyerAndTheTrackerIsReadyAfter500ms() {
        val mars = MarsBridge.getInstance(launchGame())
        mars.logFireBaseEvent("level_up", "{\"level\":\"3\"}")
        mars.logAppsFlyerEvent("purchase", "{\"item\":\"gem\"}")
        mars.logAppsFlyerEvent("af_ad_shown", "{\"item\":\"gem\"}")
        assertEquals(listOf("logEvent(level_up, Bundle[{level=3}])"), logs("FirebaseAnalytics"))
        // drop(1) skips the session open. af_ad_shown sent through logAppsFlyerEvent is not
        // logged, so only purchase remains.
        assertEquals(listOf("logEvent(purchase, {item=gem})"), appsFlyerEvents().drop(1))
        // Readiness flips exactly 500 ms after getInstance: false at 499 ms, true at 500 ms.
        assertFalse(mars.isEventTrackerReady())
        idle(499)
        assertFalse(mars.isEventTrackerReady())
        idle(1)
        assertTrue(mars.isEventTrackerReady())
    }

    @Test
    fun eventWithNullJsonHasNoParamsAndMalformedJsonIsDropped() {
        val mars = MarsBridge.getInstance(launchGame())
        mars.logFireBaseEvent("open", null)
        mars.logFireBaseEvent("bad", "{level")
        mars.logAppsFlyerEvent("bad", "null")
        mars.logAppsFlyerEvent("bad", "[1]")
        // A null JSON logs the event with null params. Malformed JSON, JSON null and a JSON array
        // log nothing, leaving AppsFlyer with only the session open.
        assertEquals(listOf("logEvent(open, null)"), logs("FirebaseAnalytics"))
        assertEquals(1, appsFlyerEvents().size)
    }

    @Test
    fun gameAnalyticsEventDimensionsAndProgress() {
        // Dimension indexes 1 to 3 map to setCustomDimension01 to 03, and the event value 2.5 and
        // progress score 10 pass through.
        assertEquals(listOf("addDesignEventWithEventId(boss, 2.5)", "setCustomDimension01(android)",
            "setCustomDimension02(paid)", "setCustomDimension03(hard)",
            "addProgressionEventWithProgressionStatus(1, w, s, l, 10)"), gameAnalyticsCalls {
            it.logGameAnalyticEvent("boss", 2.5)
            it.logGameAnalyticCustomDimension(1, "android")
            it.logGameAnalyticCustomDimension(2, "paid")
            it.logGameAnalyticCustomDimension(3, "hard")
            it.logGameAnalyticGameProgress(1, "w", "s", "l", 10)
        })
    }

    @Test
    fun gameAnalyticsZeroSendsNoValueAndOtherDimensionsAreIgnored() {
        // A zero value or score calls the form without that argument, and dimensions 0 and 4 make
        // no call at all.
        assertEquals(listOf("addDesignEventWithEventId(boss)", "addProgressionEventWithProgressionStatus(1, w, s, l)"),
            gameAnalyticsCalls {
                it.logGameAnalyticEvent("boss", 0.0)
                it.logGameAnalyticCustomDimension(0, "x")
                it.logGameAnalyticCustomDimension(4, "x")
                it.logGameAnalyticGameProgress(1, "w", "s", "l", 0)
            })
    }

    @Test
    fun logViewerShowsItsSummary() {
        val viewer = Robolectric.buildActivity(LogViewerActivity::class.java,
            Intent().putExtra("log_summary", "3 errors")).setup().get()
        // The summary from the log_summary extra is expected in the first TextView, nested two
        // layouts below the content view.
        val scroll = viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("3 errors", ((scroll.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
    }
}
