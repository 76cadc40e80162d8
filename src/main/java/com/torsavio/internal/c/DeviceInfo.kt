/*
 * Collects device, app and attribution values for one activity, and opens the login and store
 * screens. Construction starts a deferred app-link fetch whose Listener later writes deepLinkUrl,
 * and getDeepLink starts another fetch before reading that field. The channel, conversion data and
 * advertising id come from the "ares" preferences that AppsFlyerTracker fills, so they hold their
 * defaults until its callbacks have run.
 */
package com.torsavio.internal.c

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.facebook.applinks.AppLinkData
import com.facebook.k
import com.torsavio.internal.d.Logger
import com.torsavio.internal.d.sharePreference
import com.torsavio.sdk.CustomFbLoginActivity
import com.torsavio.sdk.SdkResources
import java.util.Locale

class DeviceInfo(private val activity: Activity) {
    private var deepLinkUrl = ""

    init {
        initFacebookAndAppLinks()
        getChannelName()
    }

    fun getCountryCode(): String {
        var countryCode: String? = null

        try {
            val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The SIM country ISO is uppercased, so "us" becomes "US"; a failure leaves it null
            // for the locale fallback below.
            countryCode = telephonyManager.simCountryIso.uppercase(Locale.US)
        } catch (e: Exception) {}

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().country.uppercase(Locale.US)
        }

        // Non-null here: it is either the SIM value or the locale country, which may itself be
        // empty.
        return countryCode!!
    }

    fun getChannelName(): String {
        // AdIdSaveTask never stores "unknown", so that value means no channel has been stored.
        return activity.sharePreference().getString("channel_name", "unknown")
            ?: "unknown"
    }

    fun getAndroidVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    fun getAppVersion(): String {
        val packageManager = activity.packageManager
        var versionName: String

        try {
            val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = ""
        }

        return versionName
    }

    fun getAppsFlyerData(): String {
        return activity.sharePreference().getString("appsflyer_conversion_data", "")!!
    }

    fun getAdvertisementId(): String {
        // A single space when the advertising id lookup failed, and empty before that lookup has
        // run.
        return activity.sharePreference().getString("advertisement_id", "")!!
    }

    fun openFbLogin() {
        val intent = Intent(activity, CustomFbLoginActivity::class.java)
        activity.startActivity(intent)
    }

    fun resetFacebookLogin() {
        CustomFbLoginActivity.logOut()
    }

    fun openStore() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        activity.startActivity(intent)
    }

    fun getDeepLink(): String {
        // Starts another deferred fetch whose result arrives later, so this call returns the value
        // held now.
        initFacebookAndAppLinks()

        val intent = activity.intent
        if (Intent.ACTION_VIEW == intent.action) {
            val deepLink = intent.data
            if (deepLink != null) {
                deepLinkUrl = deepLink.toString()
                // Clearing the data stops repeat calls from rereading this URI, though a fetch
                // that finishes later may still overwrite deepLinkUrl.
                intent.data = null
            }
        }

        return deepLinkUrl
    }

    private fun initFacebookAndAppLinks() {
        k.a(false)
        k.b(true)
        k.c()

        val appId = activity.getString(SdkResources.StringKeys.facebook_app_id)

        AppLinkData.fetchDeferredAppLinkData(activity, appId, Listener(activity, this))
    }

    internal class Listener(private val activity: Activity, private val deviceInfo: DeviceInfo) : AppLinkData.CompletionHandler {
        override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
            var url: String? = null

            // Prefers the fetched link's a() value and otherwise falls back to the Uri from
            // b.a_2.b for the activity's intent.
            if (appLinkData != null && appLinkData.a() != null) {
                Logger.debug("applinkData is:" + appLinkData.a())
                url = appLinkData.a().toString()
            } else {
                Logger.debug("appLinkData is null")
                val uri: Uri? = b.a_2.b(activity.intent)
                Logger.debug("appLinkData is null,and targetUrl is:$uri")

                if (uri != null) {
                    url = uri.toString()
                }
            }

            // A null result keeps the previous deepLinkUrl.
            if (url != null) deviceInfo.deepLinkUrl = url
        }
    }
}
