package com.torsavio.internal.ads.vast.callback

import com.mopub.common.MoPubReward
import com.mopub.mobileads.AdLifecycleListener

/**
 * Base of VastInterstitial's interaction listener: completion and dismissal have empty defaults that
 * subclasses call through super.
 */
internal abstract class BaseInteractionListener : AdLifecycleListener.InteractionListener {
    override fun onAdComplete(reward: MoPubReward) {}

    override fun onAdDismissed() {}
}
