/*
 * Exercises AdsBridge end to end for each backend that the config can select, by rewriting the
 * shipped config's source before launch. Each game starts through launchGame, which clears the SDK
 * singletons, so every launch builds a fresh bridge and backend. The main looper is then idled so
 * backend init and ad callbacks run before the assertions. Ad events come from a RecordingListener
 * and AppsFlyer events from the log. backend() reads the bridge's private backend field by
 * reflection to see which backend was chosen.
 */
package com.torsavio.sdk

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData
import com.torsavio.RecordingListener
import com.torsavio.appsFlyerEvents
import com.torsavio.idle
import com.torsavio.internal.ads.impression.ImpressionTracker
import com.torsavio.internal.ads.ironsource.IronSourceAds
import com.torsavio.internal.ads.mopub.MoPubAdapter
import com.torsavio.internal.ads.noop.NoOpAds
import com.torsavio.internal.d.RequestQueueHolder
import com.torsavio.launchGame
import com.torsavio.shippedConfig
import com.torsavio.sdk.model.MarsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Returns a config rewrite that swaps the ironsrc source for name and puts extra just before the
 * units key. It matches the exact unspaced JSON text; if that text is absent, the config stays
 * unchanged and the ironsrc backend stays in use.
 */
private fun source(name: String, extra: String = "") = { json: String ->
    json.replace("\"source\":\"ironsrc\",\"units\"", "\"source\":\"$name\",$extra\"units\"")
}

/** The game started with the config, its ads bridge and a recording listener, idled through the backend's init. */
private class Ads(config: MarsConfig? = null) {
    /**
     * Initializers run top to bottom before init. So the listener is attached before idle() lets
     * the backend's init events fire.
     */
    val game = launchGame(config)
    val bridge = AdsBridge.getInstance(game)
    val events = RecordingListener().also { bridge.setAdListener(it) }.events

    init {
        idle()
    }

    /**
     * Null when no view with the banner container id is in the activity's tree, as after
     * removeBanner.
     */
    fun banner(): ViewGroup? = game.findViewById(SdkResources.AdViewIds.bannerContainerId)

    /** The ad events after init, playended aside (it may sit before rewarded or closed). */
    fun seen() = events.filterNot { it == "initSuccessful" || it.startsWith("playended") }
}

/**
 * Example: flow("inter", "unknown", "ready", "shown") gives ["ready inter unknown", "shown inter
 * unknown"], the format RecordingListener writes.
 */
private fun flow(type: String, placement: String, vararg names: String) = names.map { "$it $type $placement" }

/**
 * A private field read by reflection: renaming mAdsManager breaks these tests at run time, not at
 * compile time.
 */
private fun backend(ads: AdsBridge) =
    AdsBridge::class.java.getDeclaredField("mAdsManager").apply { isAccessible = true }.get(ads)

/**
 * The trailing comma keeps af_ad_shown from matching af_ad_shown_rv.
 */
private fun loggedTo(event: String) = appsFlyerEvents().any { it.startsWith("logEvent($event,") }

@RunWith(RobolectricTestRunner::class)
class AdsBridgeTest {

    @Test
    fun bridgeFollowsTheSourceAndReplaysEventsRaisedBeforeTheListener() {
        val game = launchGame()
        val ads = AdsBridge.getInstance(game)
        idle()
        val listener = RecordingListener()
        // The listener is set only after init has run, yet it receives initSuccessful and the
        // ready event. Events raised with no listener are held and replayed when one is set.
        ads.setAdListener(listener)
        assertEquals(listOf("initSuccessful", "ready rewarded unknown"), listener.events)
        assertTrue(loggedTo("af_ad_ready_rv"))
        // The shipped config selects IronSourceAds. The mopub source picks MoPubAdapter, and
        // huawei gets NoOpAds.
        assertTrue(backend(ads) is IronSourceAds)
        assertTrue(backend(AdsBridge.getInstance(launchGame(shippedConfig(source("mopub"))))) is MoPubAdapter)
        assertTrue(backend(AdsBridge.getInstance(launchGame(shippedConfig(source("huawei"))))) is NoOpAds)
    }

    @Test
    fun relayReplaysInOrderAndReportsOnlyConfiguredUnitsThatAreNotBanners() {
        AdsBridge.getInstance(launchGame())
        // Counts the events logged during start-up so that only the relay's own events are
        // compared below.
        val before = appsFlyerEvents().size
        AdEventRelay.ready("inter", "unknown")
        AdEventRelay.shown("rewarded", "nowhere")
        AdEventRelay.clicked("banner", "banner")
        AdEventRelay.error("native", "native_fb", 3, "no fill")
        AdEventRelay.closed("rewarded", "rewarded_video")
        val listener = RecordingListener()
        // Assigning the listener directly replays the five held events in the order they were
        // raised, after the initSuccessful held from start-up.
        AdEventRelay.listener = listener
        assertEquals(listOf("initSuccessful", "ready inter unknown", "shown rewarded nowhere", "clicked banner banner",
            "error native native_fb 3", "closed rewarded rewarded_video"), listener.events)
        val logged = appsFlyerEvents().drop(before)
        // Only three of the five reach AppsFlyer, with suffixes int, nat and rv by ad type. The
        // shown event for placement nowhere and the banner click log nothing.
        assertEquals(listOf("logEvent(af_ad_ready_int", "logEvent(af_ad_error_nat", "logEvent(af_ad_closed_rv"),
            logged.map { it.substringBefore(",") })
        assertTrue(logged[0].contains("af_adrev_placement_id=UNKNOWN"))
        assertTrue(logged[1].contains("errorCode=3, errorMessage=no fill"))
        // Error details are added only to the error event.
        assertFalse(logged[2].contains("errorCode"))
    }

    @Test
    fun rewardedVideoUnderIronSource() {
        val ads = Ads()
        // Under ironsrc the events name placement unknown, not the placement passed in, as the
        // expected flow shows.
        ads.bridge.loadRewardVideo("rewarded_video")
        idle()
        assertTrue(ads.bridge.isRewardedVideoReady("rewarded_video"))
        ads.bridge.showRewardedVideo("rewarded_video")
        idle()
        assertEquals(flow("rewarded", "unknown", "ready", "opened", "shown", "rewarded", "closed"), ads.seen())
        assertTrue(loggedTo("af_ad_shown_rv"))
    }

    @Test
    fun rewardedVideoUnderMoPub() {
        val ads = Ads(shippedConfig(source("mopub")))
        // Under mopub the events carry the placement passed in, here rewarded_mopub.
        ads.bridge.loadRewardVideo("rewarded_mopub")
        idle()
        assertTrue(ads.bridge.isRewardedVideoReady("rewarded_mopub"))
        ads.bridge.showRewardedVideo("rewarded_mopub")
        idle()
        assertEquals(flow("rewarded", "rewarded_mopub", "ready", "opened", "shown", "rewarded", "closed"), ads.seen())
        assertTrue(loggedTo("af_ad_shown_rv"))
    }

    @Test
    fun interstitialUnderIronSource() {
        val ads = Ads()
        ads.bridge.loadInterstitial("interstitial")
        idle()
        assertTrue(ads.bridge.isInterstitialReady("interstitial"))
        ads.bridge.showInterstitial("interstitial")
        idle()
        assertEquals(flow("inter", "unknown", "ready", "opened", "shown", "closed"),
            ads.seen().filterNot { it.contains("rewarded") })
        assertTrue(loggedTo("af_ad_shown_int"))
    }

    @Test
    fun interstitialUnderMoPub() {
        val ads = Ads(shippedConfig(source("mopub")))
        ads.bridge.loadInterstitial("inter_mopub")
        idle()
        assertTrue(ads.bridge.isInterstitialReady("inter_mopub"))
        ads.bridge.showInterstitial("inter_mopub")
        idle()
        // No filter is needed here: under mopub, init raises no rewarded event in this list.
        assertEquals(flow("inter", "inter_mopub", "ready", "opened", "shown", "closed"), ads.seen())
        assertTrue(loggedTo("af_ad_shown_int"))
    }

    @Test
    fun bannerUnderIronSourceSitsAtTheBottomCentreOnceUntilRemoved() {
        val ads = Ads()
        ads.bridge.showBanner("banner")
        idle()
        val container = ads.banner()!!
        // The container sits at bottom centre, and its first child is the backend's banner view.
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (container.layoutParams as FrameLayout.LayoutParams).gravity)
        assertTrue(container.getChildAt(0) is IronSourceBannerLayout)
        assertTrue(ads.events.contains("ready banner unknown"))
        // A second showBanner while a banner is shown leaves one child rather than adding another.
        ads.bridge.showBanner("banner")
        idle()
        assertEquals(1, container.childCount)
        ads.bridge.removeBanner("banner")
        idle()
        // removeBanner takes the container itself out of the view tree. The next showBanner builds
        // a new container holding one banner.
        assertNull(ads.banner())
        ads.bridge.showBanner("banner")
        idle()
        assertEquals(1, ads.banner()!!.childCount)
    }

    @Test
    fun bannerUnderMoPub() {
        val ads = Ads(shippedConfig(source("mopub")))
        ads.bridge.showBanner("banner_mopub", "{}")
        idle()
        val banner = ads.banner()!!.getChildAt(0) as MoPubView
        // The banner view's unit id comes from the config's mopub banner unit.
        assertEquals("mopub_banner_unit", banner.adUnitId)
        assertEquals(flow("banner", "banner_mopub", "ready"), ads.seen())
        ads.bridge.removeBanner("banner_mopub")
        idle()
        assertNull(ads.banner())
        // The banner view is detached from its parent, not just hidden inside a removed container.
        assertNull(banner.parent)
    }

    @Test
    fun ironSourceImpressionsGoToAppsFlyer() {
        val ads = Ads()
        ads.bridge.showBanner("banner")
        idle()
        assertTrue(appsFlyerEvents().any { it.startsWith("logEvent(ironsrc_impression,") && it.contains("banner") })
    }

    @Test
    fun moPubImpressionsGoToAppsFlyerAndTheTrackerWhichSendsNothing() {
        // Extra JSON put before the units key: localExtras carrying an impression tracking URL on
        // localhost.
        val url = "\"localExtras\":{\"mopub_impression_track_url\":\"http://localhost/track\"},"
        val ads = Ads(shippedConfig(source("mopub", url)))
        val requests = mutableListOf<String>()
        // Records the URL of every request added to the shared queue. None are expected, even with
        // a tracking URL configured.
        RequestQueueHolder.getRequestQueue(ads.game).addRequestEventListener { request, _ -> requests += request.url }
        ads.bridge.loadInterstitial("inter_mopub")
        idle()
        ads.bridge.showInterstitial("inter_mopub")
        idle()
        assertTrue(appsFlyerEvents().any { it.startsWith("logEvent(mopub_impression,") && it.contains("mopub_inter_unit") })
        // A private map read by reflection. Its values are expected to be ImpressionData, and one
        // must belong to the shown unit.
        val tracked = ImpressionTracker::class.java.getDeclaredField("impressionsByUnit")
            .apply { isAccessible = true }.get(ImpressionTracker) as Map<*, *>
        assertTrue(tracked.values.any { (it as ImpressionData).jsonRepresentation.getString("adunit_id") == "mopub_inter_unit" })
        assertEquals(emptyList<String>(), requests)
    }

    @Test
    fun unknownPlacementIsNotReadyAndDoesNothing() {
        val ads = Ads()
        // Calls for a placement missing from the config raise no event and add no banner view.
        ads.bridge.loadInterstitial("nowhere")
        ads.bridge.showRewardedVideo("nowhere")
        ads.bridge.showBanner("nowhere")
        idle()
        assertFalse(ads.bridge.isRewardedVideoReady("nowhere"))
        // rewarded_video is ready from init even though this test never loaded it, while
        // interstitial is not ready.
        assertTrue(ads.bridge.isRewardedVideoReady("rewarded_video"))
        assertFalse(ads.bridge.isInterstitialReady("interstitial"))
        // The container is present but holds no view.
        assertEquals(0, ads.banner()!!.childCount)
        assertEquals(flow("rewarded", "unknown", "ready"), ads.seen())
    }

    @Test
    fun huaweiSourceHasNothingReady() {
        // With the huawei source, every readiness check answers false even after loads.
        val ads = Ads(shippedConfig(source("huawei")))
        ads.bridge.loadRewardVideo("rewarded_video")
        ads.bridge.loadInterstitial("interstitial")
        idle()
        assertFalse(ads.bridge.isAdsReady())
        assertFalse(ads.bridge.isRewardedVideoReady("rewarded_video"))
        assertFalse(ads.bridge.isInterstitialReady("interstitial"))
        assertFalse(ads.bridge.isOfferWallReady("offerwall"))
    }
}
