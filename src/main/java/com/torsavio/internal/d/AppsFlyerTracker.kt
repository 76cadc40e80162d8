/*
 * Starts AppsFlyer and turns its conversion callback into values stored in the "ares" preferences.
 * ConversionListener reduces the conversion map to one channel name and passes it to AdIdSaveTask
 * on a new thread, which stores that name with the advertising id. The raw map is stored as JSON,
 * and DeviceInfo reads all three keys back.
 */
package com.torsavio.internal.d

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson

object AppsFlyerTracker {
    fun init(app: Application, appKey: String) {
        val lib = AppsFlyerLib.getInstance()
        lib.setCollectOaid(false)
        lib.init(appKey, ConversionListener(app), app.applicationContext)
        lib.start(app)
    }

    private fun saveAdvertisementId(context: Context, sourceName: String) {
        // Runs off the calling thread because the Play services advertising id lookup blocks and
        // rejects calls made on the main thread.
        Thread(AdIdSaveTask(context, sourceName)).start()
    }

    internal class AdIdSaveTask(private val context: Context, private val channel: String) : Runnable {
        override fun run() {
            // On any failure the stored id becomes a single space rather than an empty string.
            val advertisementId: String = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Exception) {
                e.printStackTrace()
                " "
            }

            val editor = context.sharePreference().edit()
            editor.putString("advertisement_id", advertisementId)

            // The failure path passes "unknown", which is skipped here so that an earlier stored
            // channel survives.
            if (channel != "unknown") {
                editor.putString("channel_name", channel)
            }

            editor.apply()
        }
    }

    class ConversionListener(private val app: Application) : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: Map<String, Any>?) {
            if (data == null || data.isEmpty()) return

            var isFb = false
            var mediaSource = ""
            var sourceName = ""
            var isAdWords = false

            // Only is_fb, media_source and af_channel are read, and an is_fb value of "true" in
            // any letter case sets isFb.
            for (key in data.keys) {
                if (TextUtils.isEmpty(key)) continue

                if (key == "is_fb") {
                    val value = data[key].toString()
                    if (!TextUtils.isEmpty(value)) {
                        isFb = value.equals("true", ignoreCase = true)
                    }
                } else if (key == "media_source") {
                    mediaSource = data[key].toString()
                } else if (key == "af_channel") {
                    sourceName = data[key].toString()
                }
            }

            // A media source of "Facebook Ads" counts as Facebook even when is_fb is absent.
            if (!isFb && "Facebook Ads".equals(mediaSource, ignoreCase = true)) {
                isFb = true
            }

            if (!isFb) {
                if ("adwords".equals(mediaSource, ignoreCase = true) ||
                    "googleadwords_int".equals(mediaSource, ignoreCase = true)) {
                    isAdWords = true
                }
            }

            // The order is Facebook, then AdWords, then media_source, then af_channel, then
            // "organic". For example, media_source "googleadwords_int" with is_fb "false" gives
            // "adwords", and a map whose only source field is af_channel "promo" gives "promo".
            sourceName = when {
                isFb -> "fb"
                isAdWords -> "adwords"
                !TextUtils.isEmpty(mediaSource) -> mediaSource
                !TextUtils.isEmpty(sourceName) -> sourceName
                else -> "organic"
            }

            // A map with af_status "Non-organic" but no source fields ends as "Non-organic" rather
            // than "organic".
            if ("Non-organic" == data["af_status"] && sourceName == "organic") {
                sourceName = "Non-organic"
            }

            saveAdvertisementId(app.applicationContext, sourceName)
            saveConversionData(app.applicationContext, data)
        }

        private fun saveConversionData(context: Context, data: Map<String, Any>?) {
            if (data != null) {
                val editor = context.sharePreference().edit()
                // The whole map is stored, not just the derived channel name.
                val jsonData = Gson().toJson(data)
                editor.putString("appsflyer_conversion_data", jsonData)
                editor.apply()
            }
        }

        override fun onConversionDataFail(error: String?) {
            Logger.error("onConversionDataFail error:$error")
            // No conversion map arrives here, so only the advertising id is saved and the stored
            // channel is left unchanged.
            saveAdvertisementId(app.applicationContext, "unknown")
        }

        override fun onAppOpenAttribution(data: Map<String, String>) {}

        override fun onAttributionFailure(error: String) {}
    }
}
