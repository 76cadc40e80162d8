/* Stand-in for the Tapjoy SDK's spend listener; the stand-in answers the amount spent. */
package com.tapjoy;

public interface TJSpendCurrencyListener {

    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
