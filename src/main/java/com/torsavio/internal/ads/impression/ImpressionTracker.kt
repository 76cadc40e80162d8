/*
 * Builds start and end impression reports for ad units and posts each one as a JSON body to a
 * tracker URL through a Volley queue. init must run first. It stores the package name and platform
 * in the shared fields, starts a thread that adds the advertising ID, and records the URL. It also
 * schedules a delayed remote-config check that can replace the URL, and obtains the request queue
 * that send uses. reportStart keeps each unit's impression data so that reportEnd can attach the
 * same data later. Every report copies the shared fields at the moment it is built, so an
 * advertising ID that arrives late appears only in later reports.
 */
package com.torsavio.internal.ads.impression

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torsavio.internal.d.RequestQueueHolder
import com.torsavio.sdk.MarsBridge
import com.torsavio.sdk.model.MarsConfig.AdsConfig
import com.mopub.network.ImpressionData
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object ImpressionTracker {

    /**
     * send returns at once while this is false, so no request is built or queued.
     */
    private const val enabled = false

    /**
     * Set by init and possibly replaced by RemoteUrlLoader; send does nothing while it is null.
     */
    private var trackerUrl: String? = null

    /**
     * Copied into every report; both the calling thread and the AdIdFetcher thread write to it,
     * which is why it is a concurrent map.
     */
    private val commonParams = ConcurrentHashMap<String, String>()

    /**
     * Holds the latest impression data per unit from reportStart, which reportEnd reads back.
     */
    private val impressionsByUnit = ConcurrentHashMap<AdsConfig.Ads.Unit, ImpressionData>()

    private lateinit var requestQueue: RequestQueue

    fun init(context: Context, url: String?) {
        commonParams[TrackerKey.BUNDLE_ID.value] = context.packageName
        commonParams[TrackerKey.PLATFORM.value] = "android"
        //ad id
        val idFetcherThread = Thread(AdIdFetcher(context))
        idFetcherThread.start()

        trackerUrl = url
        //get remote config
        Handler(Looper.getMainLooper()).postDelayed(
            RemoteUrlLoader(
                context
            ), 50000L
        )

        requestQueue = RequestQueueHolder.getRequestQueue(context)
    }

    /**
     * A null data removes the unit's entry, so a later reportEnd cannot reuse an older impression.
     */
    fun reportStart(adUnit: AdsConfig.Ads.Unit, data: ImpressionData?) {
        // ConcurrentHashMap does not accept null values
        if (data != null) {
            impressionsByUnit[adUnit] = data
        } else {
            impressionsByUnit.remove(adUnit)
        }
        val value = HashMap<String, String>(commonParams)
        value[TrackerKey.ACTION.value] = ImpressionAction.START.value
        //add impression data
        value[TrackerKey.IMPRESSION_DATA.value] = data?.jsonRepresentation.toString()
        send(value)
    }

    fun reportEnd(adUnit: AdsConfig.Ads.Unit) {
        //get impression data
        val data = impressionsByUnit[adUnit]

        val value = HashMap<String, String>(commonParams)
        value[TrackerKey.ACTION.value] = ImpressionAction.END.value
        //add impression data
        value[TrackerKey.IMPRESSION_DATA.value] = data?.jsonRepresentation.toString()
        send(value)
    }

    private class RemoteUrlLoader(private val context: Context) : Runnable {
        override fun run() {
            val marsBridge = MarsBridge.getInstance(context as Activity)
            val trackUrl = marsBridge.getRemoteConfig(TrackerKey.MOPUB_TRACKER_URL.value)
            // A remote value that is empty or lacks the "http" prefix leaves the current URL
            // unchanged.
            if (trackUrl.isNotEmpty() && trackUrl.startsWith("http")) {
                trackerUrl = trackUrl
            }
        }
    }

    private fun send(map: Map<String, String>) {
        if (!enabled) {
            return
        }
        trackerUrl?.let {
            // The map becomes a flat JSON object body; both response listeners ignore what they
            // receive.
            val request = JsonObjectRequest(
                Request.Method.POST, it, JSONObject(map), SuccessListener, ErrorListener
            )
            // Sets a 2500 ms timeout with one retry, and a backoff multiplier of 1 so the retry
            // also waits 2500 ms.
            val retryPolicy = DefaultRetryPolicy(
                2500,
                1,
                1f
            )
            request.setRetryPolicy(retryPolicy)
            requestQueue.add(request)
        }
    }

    private class AdIdFetcher(private val context: Context) : Runnable {
        override fun run() {
            // On any exception the ID falls back to a single space, so the key is still written.
            val adId: String = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Exception) {
                e.printStackTrace()
                " "
            }
            commonParams[TrackerKey.ANDROID_ID.value] = adId
        }
    }

    enum class ImpressionAction(val value: String) {
        START("start"),
        END("end")
    }

    enum class TrackerKey(val value: String) {
        MOPUB_TRACKER_URL("mopub_impression_track_url"),
        ACTION("action"),
        BUNDLE_ID("bundle_id"),
        PLATFORM("platform"),
        ANDROID_ID("android_id"),
        IMPRESSION_DATA("impression_data")
    }

    private object SuccessListener : Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            handleResponse(response)
        }

        private fun handleResponse(response: JSONObject) {
        }
    }

    private object ErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
        }
    }
}
