/*
 * Drives b_2 under Robolectric with a listener object whose callbacks each append a short label to
 * a shared list, then compares that list after each step. Every call that posts work is followed
 * by idle() so the main looper runs it before the assertions. The last test only compares values
 * returned by y and z after calls on them.
 */
package com.my.target

import com.my.target.a.b_2
import com.torsavio.idle
import com.torsavio.logs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterstitialAdTest {

    /**
     * JUnit makes a new test instance per method, so this list starts empty in every test, and
     * every ad made by ad() within one test appends to it.
     */
    private val heard = mutableListOf<String>()

    /**
     * The listener object is attached before any other call, so callbacks raised by the first call
     * are already recorded.
     */
    private fun ad(slotId: Int) = b_2(slotId, RuntimeEnvironment.getApplication()).apply {
        a(object : b_2.b_3 {
            override fun onLoad(interstitialAd: b_2) { heard += "load" }
            override fun onNoAd(reason: String, interstitialAd: b_2) { heard += "noAd $reason" }
            override fun onClick(interstitialAd: b_2) { heard += "click" }
            override fun onDismiss(interstitialAd: b_2) { heard += "dismiss" }
            override fun onVideoCompleted(interstitialAd: b_2) { heard += "completed" }
            override fun onDisplay(interstitialAd: b_2) { heard += "display" }
        })
    }

    @Test
    fun videoLoadsShowsAndIsReleased() {
        val ad = ad(3)
        ad.a()
        idle()
        ad.b()
        idle()
        // The five labels must arrive in exactly this order.
        assertEquals(listOf("load", "display", "completed", "click", "dismiss"), heard)
        ad.c()
        ad.b()
        idle()
        // Still five: the b() call after c() reaches no callback, and its only trace is the log
        // line checked next.
        assertEquals(5, heard.size)
        assertEquals("InterstitialAd.show: No ad", logs("com.my.target").last())
    }

    @Test
    fun companionAndNoAdAnswersReachTheListener() {
        ad(4).a()
        idle()
        // Slot 4 is expected to raise only the load callback, with no noAd entry.
        assertEquals(listOf("load"), heard)
        val none = ad(3)
        none.a("none")
        idle()
        // The reason text carries the slot id given to ad(), here 3.
        assertEquals("noAd no fullscreen ad for slot 3", heard.last())
        none.b()
        idle()
        // One entry from slot 4 plus the noAd entry; the later b() adds nothing.
        assertEquals(2, heard.size)
    }

    @Test
    fun bannerDataRules() {
        val video = object : y() {}
        assertEquals("Visit", video.d())
        video.k("store")
        assertEquals("Install", video.d())
        video.g("title")
        video.m("description")
        video.c("category")
        video.b(30)
        video.e("Play")
        val copy = z.a(video)
        assertEquals("Play", copy.d())
        assertEquals("store", copy.m())
        assertEquals("category", copy.b())
        assertEquals(30, copy.t())
        assertEquals("", copy.f())
        assertEquals("", copy.p())
    }
}
