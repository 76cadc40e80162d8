/*
 * Robolectric tests of the offerwalls behind AdsBridge. start() launches a game whose rewarded
 * unit has serverCallBack turned on, registers a RecordingListener and idles. After that,
 * setUserId is what makes ads and offerwalls ready. Each test then loads or shows one wall and
 * checks the listener's events and getCreditedValue. assertCreditedOnce expects the credits on the
 * first read and 0 on the next.
 */
package com.torsavio.sdk

import android.app.Activity
import com.fyber.ads.OfferWallActivity
import com.ironsource.mediationsdk.IronSource
import com.tapjoy.Tapjoy
import com.torsavio.Game
import com.torsavio.RecordingListener
import com.torsavio.idle
import com.torsavio.launchGame
import com.torsavio.shippedConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OfferwallTest {

    /**
     * Set by start(), which every test calls before touching game or ads.
     */
    private lateinit var game: Game
    private lateinit var ads: AdsBridge
    /**
     * JUnit builds a new test instance per test method, so recorded events never carry over
     * between tests.
     */
    private val listener = RecordingListener()

    /** Starts with a config whose rewarded unit has server callbacks, so setUserId sets up the offerwalls. */
    private fun start() {
        // The replace matches this exact text, so it only has an effect if the shipped config has
        // this key order and no spaces.
        game = launchGame(shippedConfig {
            it.replace("\"unit_id\":\"rewarded_video\",\"serverCallBack\":false", "\"unit_id\":\"rewarded_video\",\"serverCallBack\":true")
        })
        ads = AdsBridge.getInstance(game)
        ads.setAdListener(listener)
        idle()
    }

    /**
     * Two reads in a row check that reading the credit also clears it.
     */
    private fun assertCreditedOnce(placement: String, credits: Int) {
        assertEquals(credits, ads.getCreditedValue(placement))
        assertEquals(0, ads.getCreditedValue(placement))
    }

    @Test
    fun setUserIdSetsUpTheOfferwallsAndIronSourceCredits() {
        start()
        // Before a user id is set, neither ads nor the offerwall report ready.
        assertFalse(ads.isAdsReady())
        assertFalse(ads.isOfferWallReady("offerwall"))
        ads.setUserId("player-1")
        idle()
        assertTrue(ads.isAdsReady())
        assertTrue(ads.isOfferWallReady("offerwall"))
        ads.showOfferWall("offerwall")
        idle()
        assertTrue(listener.events.containsAll(listOf("ready offerwall offerwall", "opened offerwall offerwall",
            "closed offerwall offerwall", "rewarded offerwall offerwall")))
        assertCreditedOnce("offerwall", IronSource.CREDITS_PER_SHOW)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun fyberWallOpensAsAnActivityAndItsBalanceIsCredited() {
        start()
        ads.setUserId("player-1")
        idle()
        ads.loadOfferWall("offerwall_fyber")
        idle()
        assertTrue(ads.isOfferWallReady("offerwall_fyber"))
        ads.showOfferWall("offerwall_fyber")
        idle()
        // Showing the Fyber wall starts an activity; its pub0 extra carries the user id.
        val intent = shadowOf(game).nextStartedActivity
        assertEquals("player-1", intent.getStringExtra("pub0"))
        // The started activity is built and taken through Robolectric's setup lifecycle, so the
        // wall runs as if opened.
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // The balance query that follows a show 5 minutes later picks up what the wall earned.
        idle(TimeUnit.MINUTES.toMillis(5))
        assertTrue("opened offerwall offerwall_fyber" in listener.events)
        assertCreditedOnce("offerwall_fyber", OfferWallActivity.CREDITS_PER_SHOW)
    }

    @Test
    fun tapjoyContentIsRequestedShownAndCredited() {
        start()
        ads.setUserId("player-1")
        idle()
        assertFalse(ads.isOfferWallReady("offerwall_tapjoy"))
        ads.loadOfferWall("offerwall_tapjoy")
        idle()
        assertTrue(ads.isOfferWallReady("offerwall_tapjoy"))
        // Events are cleared so the show's events alone are compared: exactly one rewarded event,
        // with no opened or closed events.
        listener.events.clear()
        ads.showOfferWall("offerwall_tapjoy")
        idle()
        assertEquals(listOf("rewarded offerwall offerwall_tapjoy"), listener.events)
        assertCreditedOnce("offerwall_tapjoy", Tapjoy.CREDITS_PER_SHOW)
    }
}
