/*
 * Feeds AppsFlyerTracker.ConversionListener one conversion map at a time and reads back the
 * channel_name it stores, to pin down which map keys decide the channel and in what priority.
 */
package com.torsavio.internal.d

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppsFlyerTrackerTest {

    @Test
    fun channelIsFbThenAdwordsThenMediaSourceThenAfChannelThenOrganicOrNonOrganic() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.sharePreference()
        // The store runs on its own thread: wait for its advertisement_id, written with the channel.
        fun channel(data: Map<String, Any>): String? {
            // Clearing first means the wait below sees only this call's advertisement_id, and the
            // read sees only this call's channel.
            prefs.edit().clear().commit()
            AppsFlyerTracker.ConversionListener(app).onConversionDataSuccess(data)
            // Polls every 10 ms for up to 5 seconds. On timeout the read may return null, and the
            // list comparison then fails.
            val end = System.currentTimeMillis() + 5000
            while (!prefs.contains("advertisement_id") && System.currentTimeMillis() < end) Thread.sleep(10)
            return prefs.getString("channel_name", null)
        }
        // Priority, top down: is_fb beats any media source. A Facebook media source gives fb, and
        // AdWords gives adwords. Any other media source is used as is, ahead of af_channel.
        // af_channel is used next, then af_status: Organic becomes lower-case organic, while
        // Non-organic is kept as given.
        val cases = listOf(
            mapOf("is_fb" to "true", "media_source" to "googleadwords_int") to "fb",
            mapOf("media_source" to "Facebook Ads") to "fb",
            mapOf("media_source" to "AdWords", "af_channel" to "search") to "adwords",
            mapOf("media_source" to "tiktok", "af_channel" to "search") to "tiktok",
            mapOf("af_channel" to "search", "af_status" to "Non-organic") to "search",
            mapOf("af_status" to "Organic") to "organic",
            mapOf("af_status" to "Non-organic") to "Non-organic")
        // Comparing whole lists reports every mismatching case in one failure.
        assertEquals(cases.map { it.second }, cases.map { channel(it.first) })
    }
}
