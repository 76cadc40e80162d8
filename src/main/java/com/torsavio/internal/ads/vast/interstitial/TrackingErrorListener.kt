/*
 * Volley error listener for tracking requests; it drops every error, null included.
 */
package com.torsavio.internal.ads.vast.interstitial

import com.android.volley.Response
import com.android.volley.VolleyError

internal object TrackingErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
    }
}
