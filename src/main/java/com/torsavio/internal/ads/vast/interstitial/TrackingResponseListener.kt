/*
 * Volley success listener for tracking requests; each response goes to handleResponse, which does
 * nothing with it.
 */
package com.torsavio.internal.ads.vast.interstitial

import com.android.volley.Response

internal object TrackingResponseListener : Response.Listener<String> {
    override fun onResponse(response: String?) {
        handleResponse(response)
    }

    // The tracking response is ignored
    private fun handleResponse(response: String?) {
    }
}
