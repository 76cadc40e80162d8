/*
 * Shows a Tapjoy offerwall placement and moves earned currency into the local credits store.
 * refresh requests placement content and show displays it; both act only while Tapjoy is
 * connected, and each polls the balance now and again five minutes later. Unless the unit uses
 * server callbacks, a poll fetches the Tapjoy balance, spends all of it, and adds the amount from
 * the spend response to the stored credits.
 */
package com.torsavio.internal.ads.offerwall

import android.app.Activity
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.model.MarsConfig
import com.torsavio.sdk.model.MarsConfig.AdsConfig.Ads.Unit.AdSource
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import java.util.concurrent.TimeUnit

class TapjoyOfferwall(activity: Activity,
                      private val placementName: String?,
                      private val unit: MarsConfig.AdsConfig.Ads.Unit,
                      private val listener: OfferwallCallback)
    : OfferwallProvider(activity, OfferwallProvider.getCreditsKey(AdSource.TAPJOY)) {

    // The configured unit id names the Tapjoy placement.
    private var placement: TJPlacement? = Tapjoy.getPlacement(unit.unitId)

    fun requestCurrencyBalance() {
        //不是服务器回调模式则主动查询虚拟货币
        if (!unit.serverCallBack) {
            Tapjoy.getCurrencyBalance(object : TJGetCurrencyBalanceListener {
                override fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int) {
                    Logger.verbose("getCurrencyBalance returned $currencyName:$balance")
                    // The whole fetched balance is spent. The value stored afterwards is the one
                    // the spend response reports, not the fetched one.
                    Tapjoy.spendCurrency(balance, object : TJSpendCurrencyListener {
                        override fun onSpendCurrencyResponse(currencyName: String?, balance: Int) {
                            Logger.verbose("spendCurrency returned $currencyName:$balance")
                            saveCredits(balance)
                            // Fires after every successful spend, even when saveCredits added
                            // nothing.
                            listener.onCredited()
                        }

                        // Spend and balance failures are only logged, with no retry and no
                        // listener error.
                        override fun onSpendCurrencyResponseFailure(error: String?) {
                            Logger.verbose("spendCurrency returned $error")
                        }
                    })
                }

                override fun onGetCurrencyBalanceResponseFailure(error: String) {
                    Logger.verbose("Tapjoy getCurrencyBalance error: $error")
                }
            })
        }
    }


    fun refresh() {
        if (Tapjoy.isConnected()) {
            placement?.let {
                // Content is requested only when none is available yet. When Tapjoy is not
                // connected, refresh does nothing at all.
                if (!it.isContentAvailable) {
                    it.requestContent()
                }
            }
            //查询积分
            requestCurrencyBalance()
            getHandler().postDelayed({
                requestCurrencyBalance()
            }, TimeUnit.MINUTES.toMillis(5))
        }

    }

    /**
     * False when no placement exists.
     */
    fun isReady() = placement?.isContentReady ?: false

    fun show() {
        if (Tapjoy.isConnected() && isReady()) {
            placement?.let {
                if (it.isContentReady) {
                    it.showContent()
                }
            }
            //查询积分
            requestCurrencyBalance()
            getHandler().postDelayed({
                requestCurrencyBalance()
            }, TimeUnit.MINUTES.toMillis(5))
        }
    }

}
