/*
 * Checks that OfferwallProvider keeps a running credit total in preferences under a per-source
 * key, and that the stored total is handed out once.
 */
package com.torsavio.internal.ads.offerwall

import android.app.Activity
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfferwallProviderTest {

    @Test
    fun positiveCreditsAddUpAndAreHandedOutOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val key = OfferwallProvider.getCreditsKey(AdSource.TAPJOY)
        val provider = object : OfferwallProvider(activity, key) {}
        // saveCredits returns the new total: 30, then 30 + 20 = 50. Zero, negative and null
        // amounts all leave it at 50.
        assertEquals(30, provider.saveCredits(30))
        assertEquals(50, provider.saveCredits(20))
        assertEquals(50, provider.saveCredits(0))
        assertEquals(50, provider.saveCredits(-5))
        assertEquals(50, provider.saveCredits(null))
        // Kept in preferences: a new provider for the same key, as setUserId makes, hands them out.
        val next = object : OfferwallProvider(activity, key) {}
        // The first collect returns the stored 50. The second returns 0, so collecting empties the
        // total.
        assertEquals(50, next.collectCredits())
        assertEquals(0, next.collectCredits())
    }
}
