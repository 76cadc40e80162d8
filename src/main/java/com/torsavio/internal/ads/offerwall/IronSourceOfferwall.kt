package com.torsavio.internal.ads.offerwall

import android.app.Activity
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.OfferwallListener
import com.torsavio.internal.SdkException
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import java.util.concurrent.TimeUnit

/**
 * A non-null userId turns on client-side callbacks and is set as the IronSource user id.
 */
class IronSourceOfferwall(activity: Activity,
                          private val userId: String?,
                          private val unit: MarsConfig.AdsConfig.Ads.Unit,
                          private val listener: OfferwallCallback)
    : OfferwallProvider(activity, OfferwallProvider.getCreditsKey(AdSource.IRONSRC)) {

    fun init() {
        // A static setter, so each init() replaces the offerwall listener set before it.
        IronSource.setOfferwallListener(object : OfferwallListener {
            override fun onOfferwallAvailable(isAvailable: Boolean) {
                // An unavailable report produces no callback.
                if (isAvailable) {
                    listener.onAvailable()
                }
            }

            //Called after an offerwall has attempted to show but there was a problem.
            override fun onOfferwallShowFailed(ironSourceError: IronSourceError?) {
                listener.onError(SdkException(ironSourceError?.errorMessage
                        ?: "show failed", ironSourceError?.errorCode ?: -1))
            }

            //Called each time the user completes an offer.
            override fun onOfferwallAdCredited(credits: Int, creditsWithBonus: Int, totalCreditsFlag: Boolean): Boolean {
                // onCredited fires only when the stored total after adding is positive, and that
                // total includes credits saved earlier.
                if (saveCredits(credits) > 0) {
                    listener.onCredited()
                }
                // Returning true tells IronSource the credits were received.
                return true
            }

            //Called each time the appWall successfully comes into view.
            override fun onOfferwallOpened() {
                listener.onOpened()
                //查询积分
                fetchCredits()
            }

            //Called each time the offerwall is closed.
            override fun onOfferwallClosed() {
                listener.onClosed()
                //查询积分
                fetchCredits()
                // Another fetch 5 minutes after closing catches credits granted late.
                getHandler().postDelayed({
                    fetchCredits()
                }, TimeUnit.MINUTES.toMillis(5))
            }

            //Called when fetching the offerwall credits fails. Indicates that it failed to get the credits amount from the server
            override fun onGetOfferwallCreditsFailed(ironSourceError: IronSourceError?) {
                listener.onError(SdkException(ironSourceError?.errorMessage
                        ?: "error", ironSourceError?.errorCode ?: -1))
            }
        })
        // Client-side callbacks are on only when a userId is given.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(userId != null)
        if (userId != null) {
            IronSource.setUserId(userId)
        }
    }

    fun isAvailable() = IronSource.isOfferwallAvailable()

    fun show() {
        // When no offerwall is available, nothing is shown and no callback fires.
        if (isAvailable()) {
            IronSource.showOfferwall()
        }
    }

    fun fetchCredits() {
        IronSource.getOfferwallCredits()
    }

    fun load() {}

}
