/*
 * Robolectric tests of native ads shown through AdsBridge. show() registers a RecordingListener,
 * calls showNativeAd with a placement and a layout JSON, and idles. container() then looks for the
 * NativeAdContainer that a shown ad leaves on screen. The tests check three things: a shown ad
 * sits in a container tagged with its config unit and is destroyed on removal, loads that fail
 * leave no container, and each failure reports its own error events. Each game is launched from
 * the shipped config text, edited per test through shippedConfig.
 */
package com.torsavio.sdk

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.descendants
import com.torsavio.Game
import com.torsavio.RecordingListener
import com.torsavio.idle
import com.torsavio.internal.ads.base.AbstractNativeAd
import com.torsavio.internal.ads.nativead.NativeAdContainer
import com.torsavio.launchGame
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit as AdUnit
import com.torsavio.shippedConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Default layout: a 300x100 rectangle at (10,20) in a 1080x1920 screen space, with a white
 * background and a black title; gravity and all four margins are -1.
 */
private const val ATTRIBUTES = """{"upperLeftCornerX":10,"upperLeftCornerY":20,"widthPixel":300,"heightPixel":100,
"unityScreenWidth":1080,"unityScreenHeight":1920,"backgroundColorHex":"#FFFFFF","titleTextColorHex":"#000000",
"gravity":-1,"leftMargin":-1,"rightMargin":-1,"topMargin":-1,"bottomMargin":-1}"""

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {

    /**
     * The listener is set before the show, so events raised while the ad loads are recorded too.
     */
    private fun show(game: Game, placement: String, attributes: String = ATTRIBUTES): RecordingListener {
        val ads = AdsBridge.getInstance(game)
        val listener = RecordingListener().also { ads.setAdListener(it) }
        ads.showNativeAd(placement, attributes)
        idle()
        return listener
    }

    /**
     * Only direct children of the activity's content view are searched; the result is null when no
     * container is there, which the failure tests assert.
     */
    private fun container(game: Game) =
        game.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<NativeAdContainer>().firstOrNull()

    @Test
    fun facebookAndMoPubAdsAreShownInAContainerAndRemoved() {
        // Each placement gets a freshly launched game.
        for (placement in listOf("native_fb", "native_mopub")) {
            val game = launchGame()
            val listener = show(game, placement)
            val container = container(game)!!
            val unit = container.tag as AdUnit
            assertEquals(placement, unit.name)
            // The rendered ad is expected to show the unit's id somewhere in its text views.
            assertTrue(container.descendants.filterIsInstance<TextView>().any { it.text.contains(unit.unitId) })
            assertTrue("shown native $placement" in listener.events)
            // The ad is taken from the container before removal, so its destroyed state can still
            // be checked once the container is gone.
            val ad = container.getTag(R.id.native_ad) as AbstractNativeAd
            AdsBridge.getInstance(game).removeNativeAd(placement)
            idle()
            assertNull(container(game))
            assertTrue(ad.isDestroyed())
        }
    }

    @Test
    fun nativeAdsThatCannotBeLoadedShowNothing() {
        // A malformed attributes JSON, a source without native ads and the HUAWEI stub provider.
        val cases = listOf("fb" to "{\"upperLeftCornerX\":", "ironsrc" to ATTRIBUTES, "huawei" to ATTRIBUTES)
        // For each case, the source of the native_fb unit is swapped in the config text, and only
        // events mentioning "native" are kept.
        val heard = cases.map { (source, attributes) ->
            val game = launchGame(shippedConfig {
                it.replace("\"name\":\"native_fb\",\"source\":\"fb\"", "\"name\":\"native_fb\",\"source\":\"$source\"")
            })
            val listener = show(game, "native_fb", attributes)
            assertNull(container(game))
            listener.events.filter { it.contains("native") }
        }
        // Only the ironsrc source reports an error (-2); the malformed JSON and huawei cases stay
        // silent.
        assertEquals(listOf(emptyList(), listOf("error native native_fb -2"), emptyList<String>()), heard)
    }

    @Test
    fun unitsWithoutAUnitIdReportAnError() {
        val heard = listOf("native_fb", "native_mopub").map { placement ->
            val game = launchGame(shippedConfig { it.replace(Regex("(\"name\":\"$placement\"[^}]*),\"unit_id\":\"[^\"]*\""), "$1") })
            show(game, placement).events.filter { it.contains("native") }
        }
        // A missing unit id reports -1 for both sources.
        assertEquals(listOf(listOf("error native native_fb -1"), listOf("error native native_mopub -1")), heard)
    }
}
