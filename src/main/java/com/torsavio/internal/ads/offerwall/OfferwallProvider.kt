/*
 * Base class for offerwall providers. It holds the activity, a main-looper handler for delayed
 * work, and a per-source credits counter in shared preferences, keyed by getCreditsKey.
 * saveCredits adds to the counter, and collectCredits reads it and resets it.
 */
package com.torsavio.internal.ads.offerwall

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import com.torsavio.internal.d.Logger
import com.torsavio.internal.d.sharePreference
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource

abstract class OfferwallProvider(private val activity: Activity, private val sharedPrefKey: String) {

    private val handler = Handler(Looper.getMainLooper())

    open fun getActivity() = activity

    protected fun getHandler() = handler

    /**
     * 从本地收集获得的虚拟货币
     */
    fun collectCredits(): Int {
        val sp = getActivity().sharePreference()
        // Returns the stored total and resets it to 0, so a second call with no new credits
        // returns 0.
        val currentCredits = sp.getInt(sharedPrefKey, 0)
        sp.edit { putInt(sharedPrefKey, 0) }
        Logger.debug("$sharedPrefKey get credits is:$currentCredits")
        return currentCredits
    }

    /**
     * 更新当前虚拟货币数量
     */
    fun saveCredits(credits: Int?): Int {
        credits?.let {
            if (credits > 0) {
                val sp = getActivity().sharePreference()
                sp.edit(commit = true) {
                    Logger.debug("$sharedPrefKey save credits:$credits")
                    // Adds to the stored total and commits synchronously. With 5 stored,
                    // saveCredits(3) returns 8, while null, 0 or negative input returns 5
                    // unchanged.
                    putInt(sharedPrefKey, credits + sp.getInt(sharedPrefKey, 0))
                }
            }
        }
        return getActivity().sharePreference().getInt(sharedPrefKey, 0)
    }

    companion object {
        /**
         * For AdSource.TAPJOY this gives creditsTAPJOY.
         */
        fun getCreditsKey(source: AdSource) = "credits${source.name}"
    }

}
