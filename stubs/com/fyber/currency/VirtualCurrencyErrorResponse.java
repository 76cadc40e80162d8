/* Stand-in for the Fyber SDK's virtual-currency server error; the stand-in's local currency never reports one. */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {

    private final String error;

    public VirtualCurrencyErrorResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
