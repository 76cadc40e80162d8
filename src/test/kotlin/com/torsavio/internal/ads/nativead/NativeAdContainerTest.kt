/*
 * Checks how NativeAdContainer turns CustomNativeAdViewAttributes into FrameLayout.LayoutParams on
 * a 1080 x 1920 pixel display, given a 540 x 480 source screen. place() builds a fresh container
 * on an activity that isn't set up, then returns the seven layout values in a fixed order for list
 * comparison.
 */
package com.torsavio.internal.ads.nativead

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A 1080 x 1920 pixel display. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
class NativeAdContainerTest {

    /**
     * The size is fixed at 300 x 120, so only position, gravity and margins vary. Every optional
     * argument defaults to -1, and rightMargin is always passed as -1.
     */
    private fun place(x: Int, y: Int, gravity: Int = -1, left: Int = -1, top: Int = -1, bottom: Int = -1): List<Int> {
        val container = NativeAdContainer(Robolectric.buildActivity(Activity::class.java).get())
        // Unity's screen is 540 x 480: its x scales by 2 and its y by 4.
        container.applyAdAttributes(CustomNativeAdViewAttributes(x, y, 300, 120, 540, 480,
            gravity = gravity, leftMargin = left, rightMargin = -1, topMargin = top, bottomMargin = bottom))
        val lp = container.layoutParams as FrameLayout.LayoutParams
        return listOf(lp.width, lp.height, lp.gravity, lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
    }

    @Test
    fun cornersPlaceTheAdScaledFromUnitysScreen() {
        // Worked example: x 100 * 2 = 200 left margin, y 30 * 4 = 120 top margin, width 300 * 2 =
        // 600, height 120 * 4 = 480. With a corner given, the gravity is LEFT|TOP whatever gravity
        // was passed, and x -1 scales to -2.
        assertEquals(listOf(600, 480, Gravity.LEFT or Gravity.TOP, 200, 120, 0, 0), place(100, 30))
        // One corner at -1 is still a position.
        assertEquals(listOf(600, 480, Gravity.LEFT or Gravity.TOP, -2, 120, 0, 0), place(-1, 30, Gravity.CENTER))
    }

    @Test
    fun bothCornersAtMinusOnePlaceTheAdByGravityAndMargins() {
        val bottomCentre = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // With both corners at -1 the size is WRAP_CONTENT and gravity and margins are taken as
        // passed: left 5, top 7, bottom 9. The right margin of -1 comes out as 0.
        assertEquals(listOf(WRAP_CONTENT, WRAP_CONTENT, bottomCentre, 5, 7, 0, 9), place(-1, -1, bottomCentre, 5, 7, 9))
        // -1 leaves FrameLayout's defaults.
        assertEquals(listOf(WRAP_CONTENT, WRAP_CONTENT, -1, 0, 0, 0, 0), place(-1, -1))
    }
}
