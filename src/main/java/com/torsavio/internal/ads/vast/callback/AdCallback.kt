/*
 * Receives the lifecycle events of one VAST ad, from load or failure through impression, click
 * with its intent, reward and dismissal.
 */
package com.torsavio.internal.ads.vast.callback

import android.content.Intent
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode

interface AdCallback {
    fun onAdLoaded()

    fun onAdFailed(errorCode: MoPubErrorCode)

    fun onAdImpression()

    fun onAdShown()

    fun onAdClicked(intent: Intent)

    fun onAdComplete(reward: MoPubReward)

    fun onAdDismissed()
}
