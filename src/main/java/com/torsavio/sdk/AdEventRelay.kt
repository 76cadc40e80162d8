/*
 * Forwards ad lifecycle callbacks to an app-supplied listener. While no listener is set, each
 * callback is queued as a closure and replayed in arrival order once a listener is assigned. Every
 * callback except initSuccessful and playended also reports its event to AdsBridge right away,
 * whether or not a listener exists.
 */
package com.torsavio.sdk

import com.torsavio.internal.d.Logger
import java.util.LinkedList

internal object AdEventRelay : AdListener {
    var listener: AdListener? = null
        set(value) {
            // The field is assigned before draining because each queued closure reads listener
            // when it runs, not when it was queued. Assigning null still drains the queue, and
            // those closures then do nothing.
            field = value
            while (pendingCalls.isNotEmpty()) pendingCalls.poll()?.invoke()
        }

    // Callbacks raised while no listener is set; replayed once one is assigned.
    private val pendingCalls: LinkedList<() -> Unit> = LinkedList()

    override fun initSuccessful() {
        // The elvis falls through only when listener is null, because a present listener returns a
        // non-null Unit, so a call is never both delivered and queued.
        listener?.initSuccessful() ?: pendingCalls.offer { listener?.initSuccessful() }
    }

    override fun ready(adType: String, adPlacement: String) {
        Logger.verbose("adListener ready:adType:$adType,adPlacement:$adPlacement")
        listener?.ready(adType, adPlacement)
            ?: pendingCalls.offer { listener?.ready(adType, adPlacement) }
        // The bridge report happens at event time, so a callback replayed later is still reported
        // only once, at its original moment.
        AdsBridge.reportEvent(adType, adPlacement, "ready")
    }

    override fun shown(adType: String, adPlacement: String) {
        Logger.verbose("adListener shown: adType:$adType,adPlacement:$adPlacement")
        listener?.shown(adType, adPlacement) ?: pendingCalls.offer { listener?.shown(adType, adPlacement) }
        AdsBridge.reportEvent(adType, adPlacement, "shown")
    }

    override fun opened(adType: String, adPlacement: String) {
        Logger.verbose("adListener opened: adType:$adType,adPlacement:$adPlacement")
        listener?.opened(adType, adPlacement) ?: pendingCalls.offer { listener?.opened(adType, adPlacement) }
        AdsBridge.reportEvent(adType, adPlacement, "opened")
    }

    override fun clicked(adType: String, adPlacement: String) {
        Logger.verbose("adListener clicked: adType:$adType,adPlacement:$adPlacement")
        listener?.clicked(adType, adPlacement) ?: pendingCalls.offer { listener?.clicked(adType, adPlacement) }
        AdsBridge.reportEvent(adType, adPlacement, "clicked")
    }

    override fun closed(adType: String, adPlacement: String) {
        Logger.verbose("adListener closed: adType:$adType,adPlacement:$adPlacement")
        listener?.closed(adType, adPlacement) ?: pendingCalls.offer { listener?.closed(adType, adPlacement) }
        AdsBridge.reportEvent(adType, adPlacement, "closed")
    }

    override fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String) {
        Logger.verbose("adListener error:adType: $adType,adPlacement:$adPlacement,errorCoe:$errorCode,errorMessage:$errorMessage")
        // The closure captures errorCode and errorMessage, so a replayed error carries the values
        // from the original call.
        listener?.error(adType, adPlacement, errorCode, errorMessage) ?: pendingCalls.offer {
            listener?.error(adType, adPlacement, errorCode, errorMessage)
        }
        AdsBridge.reportEvent(adType, adPlacement, "error", errorCode, errorMessage)
    }

    override fun rewarded(adType: String, adPlacement: String) {
        Logger.verbose("adListener rewarded: adType:$adType,adPlacement:$adPlacement")
        listener?.rewarded(adType, adPlacement)
            ?: pendingCalls.offer { listener?.rewarded(adType, adPlacement) }
        AdsBridge.reportEvent(adType, adPlacement, "rewarded")
    }

    /**
     * Unlike the other ad callbacks, playended is only forwarded or queued and is never reported
     * to AdsBridge.
     */
    override fun playended(adType: String, adPlacement: String) {
        Logger.verbose("adListener playended: adType:$adType,adPlacement:$adPlacement")
        listener?.playended(adType, adPlacement)
            ?: pendingCalls.offer { listener?.playended(adType, adPlacement) }
    }
}
