/*
 * Receives offerwall events from a provider: availability, opening, closing, credits and errors.
 */
package com.torsavio.internal.ads.offerwall

import com.torsavio.internal.SdkException

/**
 * 回调事件
 */
interface OfferwallCallback {

    fun onAvailable()

    fun onOpened()

    fun onClosed()

    fun onCredited()

    fun onError(error: SdkException)
}
