/*
 * Drives a Fyber offerwall and tracks the virtual currency it awards. startFyber starts the SDK on
 * the main thread from a two-part unit id. loadOfferWall asks for an offer intent,
 * offerWallCallback caches it in offerIntent, and showOfferWall launches it. Unless the unit uses
 * server callbacks, currency is polled after each load and show; currencyCallback adds the
 * returned delta to the stored credits and retries on failure.
 */
package com.torsavio.internal.ads.offerwall

import android.app.Activity
import android.content.Intent
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.currency.VirtualCurrencyErrorResponse
import com.fyber.currency.VirtualCurrencyResponse
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.fyber.requesters.VirtualCurrencyCallback
import com.fyber.requesters.VirtualCurrencyRequester
import com.torsavio.internal.SdkException
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import java.util.concurrent.TimeUnit

class FyberOfferwall(activity: Activity,
                     private val userId: String?,
                     private val unit: MarsConfig.AdsConfig.Ads.Unit,
                     private val listener: OfferwallCallback)
    : OfferwallProvider(activity, OfferwallProvider.getCreditsKey(AdSource.FYBER)) {

    /**
     * Set when offers are available and cleared on no-offer or request error. A non-null value
     * makes hasOffer true and stops loadOfferWall from requesting again.
     */
    private var offerIntent: Intent? = null

    fun requestVirtualCurrency() {
        //不是服务器回调模式则主动查询虚拟货币
        if (!unit.serverCallBack) {
            VirtualCurrencyRequester
                    .create(currencyCallback)
                    .request(getActivity())
        }
    }

    /**
     * Receives the results of requestVirtualCurrency. Each failure schedules another query, so
     * retries go on until a query succeeds. In server-callback mode requestVirtualCurrency does
     * nothing, so no further query runs.
     */
    private val currencyCallback = object : VirtualCurrencyCallback {
        override fun onSuccess(response: VirtualCurrencyResponse?) {
            // A null or non-positive delta leaves the stored credits unchanged, but onCredited
            // still fires.
            saveCredits(response?.deltaOfCoins?.toInt())
            listener.onCredited()
        }

        override fun onRequestError(requestError: RequestError?) {
            //重试
            getHandler().postDelayed({
                requestVirtualCurrency()
            }, TimeUnit.SECONDS.toMillis(2))
            Logger.debug("fyber offerwall onRequestError:$requestError")
        }

        override fun onError(errorResponse: VirtualCurrencyErrorResponse?) {
            //reconnecting after 60 seconds
            getHandler().postDelayed({
                requestVirtualCurrency()
            }, TimeUnit.SECONDS.toMillis(60))
            Logger.debug("fyber offerwall onerror:${errorResponse?.error}")
        }
    }

    fun startFyber() {
        getHandler().post {
            // unitId is split on commas: the first part goes to Fyber.with and the second to
            // withSecurityToken. If either part is blank, the exception is thrown inside this
            // posted runnable on the main thread, not to the caller of startFyber.
            val both = unit.unitId.split(",")
            if (!both[0].isNullOrBlank() && !both[1].isNullOrBlank()) {
                val fyber = Fyber
                        .with(both[0], getActivity())
                        .withSecurityToken(both[1])
                if (unit.serverCallBack) {
                    // In server-callback mode userId must be non-null, or the !! throws on the
                    // main thread.
                    fyber.withUserId(userId!!)
                }
                fyber.start()
            } else {
                throw IllegalArgumentException("fyber offerwall id and secret is invalidate")
            }
        }
    }

    private val offerWallCallback = object : RequestCallback {
        override fun onAdAvailable(intent: Intent) {
            //Offers are available and merchant can go ahead and show the offer wall to the user
            offerIntent = intent
            listener.onAvailable()
            Logger.debug("fyber offerwall:Offers are available")
        }

        override fun onAdNotAvailable(adFormat: AdFormat?) {
            //no offers are available
            offerIntent = null
            listener.onError(SdkException("fyber offerwall ad not available"))
            Logger.debug("fyber offerwall:No ad available")
        }

        override fun onRequestError(requestError: RequestError) {
            //Something went wrong with the request, check the requestError instance for more details
            offerIntent = null
            listener.onError(SdkException(requestError.description))
            Logger.debug("fyber offerwall:Something went wrong with the request: ${requestError.description}")
        }
    }

    fun hasOffer() = offerIntent != null

    fun loadOfferWall() {
        getHandler().post {
            // A cached intent skips the request, so the same intent is reused until a callback
            // clears it.
            if (offerIntent == null) {
                val requester = OfferWallRequester
                        .create(offerWallCallback)
                        .closeOnRedirect(true)
                if (!userId.isNullOrBlank()) {
                    requester.addParameter("pub0", userId)
                }
                requester
                        .request(getActivity())
            }
        }
        //查询一次
        requestVirtualCurrency()
        // Besides the immediate query above, which runs on the calling thread, one more query runs
        // five minutes later on the main looper.
        getHandler().postDelayed({
            requestVirtualCurrency()
        }, TimeUnit.MINUTES.toMillis(5))
    }

    fun showOfferWall() {
        if (hasOffer()) {
            // offerIntent is not cleared here, so hasOffer stays true after the wall opens.
            offerIntent?.let {
                getActivity().startActivity(it)
                listener.onOpened()
            }
            //查询一次
            requestVirtualCurrency()
            getHandler().postDelayed({
                requestVirtualCurrency()
            }, TimeUnit.MINUTES.toMillis(5))
        }
    }

}
