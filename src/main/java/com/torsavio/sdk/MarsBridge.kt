package com.torsavio.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.appsflyer.AppsFlyerLib
import com.torsavio.internal.d.Logger
import com.torsavio.internal.c.DeviceInfo
import com.torsavio.internal.d.toLower
import com.torsavio.sdk.model.AresConfigLoader
import java.util.concurrent.TimeUnit

/**
 * This class is used to operating the [DeviceInfo], [EventTracker], [RemoteConfigReader] instance.
 */
class MarsBridge(activity: Activity, private val event: EventTracker = EventTracker(activity),
                 private val remote: RemoteConfigReader = RemoteConfigReader(activity),
                 private val deviceInfo: DeviceInfo = DeviceInfo(activity)) {

    constructor(activity: Activity) : this(activity, EventTracker(activity), RemoteConfigReader(activity), DeviceInfo(activity))

    /**
     * The Handler message code for the once-a-minute tick.
     */
    private val MSG_ACTIVE_MINUTE_TICK = 2
    /**
     * Cap on active events: at most af_user_active_1m through af_user_active_60m per foreground
     * run. Ticks continue after the cap without logging.
     */
    private val MAX_ACTIVE_MINUTES = 60
    private var mCurrentMinutes: Int = 0

    private fun logAppActive(activity: Activity, timeout: Int) {
        val params = mapOf("af_event_start" to System.currentTimeMillis()/1000)
        // timeout is the minute count, e.g. 5 gives "af_user_active_5m". af_event_start is in
        // seconds since the epoch.
        val eventName = "af_user_active_" + timeout + "m"
        Logger.info("logAppActive eventName is:af_active_af_user" + timeout + "m" + "  to Appsflyer,params is:" + params)
        AppsFlyerLib.getInstance().logEvent(activity, eventName, params)
    }

    private fun logAppOpen(activity: Activity, source: String) {
        val params = mapOf("af_event_start" to System.currentTimeMillis()/1000, "SDK_VERSION_NAME" to activity.resources.getString(
            SdkResources.StringKeys.sdk_version_name))
        Logger.verbose("logAppOpen eventName is:af_session_open_" + source.toLower() + "  to Appsflyer,params is:" + params)
        // The event name is the prefix plus source passed through toLower. The SDK
        // version string goes into the params.
        AppsFlyerLib.getInstance().logEvent(activity, "af_session_open_" + source.toLower(), params)
    }

    @Suppress("DEPRECATION")
    private fun isAppInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On API 21 and above, the app counts as foreground if any process with foreground
        // importance lists this package.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            // Any exception thrown here is caught by the caller's runCatching and treated as
            // background.
            val runningProcesses = am.runningAppProcesses
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        } else {
            // getRunningTasks is deprecated, hence the suppression; only the top task is checked.
            val taskList = am.getRunningTasks(1)
            val componentInfo = taskList[0].topActivity
            if (componentInfo!!.packageName == context.packageName) {
                isInBackground = false
            }
        }
        Logger.info("isInBackground:$isInBackground")
        return isInBackground
    }

    /**
     * Declared before the init block on purpose. Initializers run in text order, and init posts
     * the first tick through this handler.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            val activityCount = LifeCycleManager.getInstance().getActivityCount()
            if (null!=msg && msg.what == MSG_ACTIVE_MINUTE_TICK) {
                // A background app resets the counter, but the timer keeps running
                run active@{
                    // The process check only runs when no activity is resumed. A failure defaults
                    // to background.
                    if (activityCount <= 0) {
                        val inBackground = runCatching {
                            isAppInBackground(activity)
                        }.getOrDefault(true)
                        if (inBackground) {
                            // Restarts the numbering, so after a return to foreground
                            // af_user_active_1m is sent again.
                            mCurrentMinutes = 0
                            return@active
                        }
                    }
                    if (mCurrentMinutes < MAX_ACTIVE_MINUTES) {
                        mCurrentMinutes++
                        logAppActive(activity, mCurrentMinutes)
                    }
                }
                // Rescheduled on every tick, including background ones, so the timer runs for as
                // long as the process does.
                sendEmptyMessageDelayed(MSG_ACTIVE_MINUTE_TICK, TimeUnit.MINUTES.toMillis(1))
            }
        }
    }

    companion object {
        /**
         * The [MarsBridge] singleton instance.
         */
        private var instance: MarsBridge? = null

        @JvmStatic
        @Synchronized
        fun getInstance(activity: Activity): MarsBridge {
            // The activity is only used on the first call. Later calls ignore it and return the
            // first instance, so the open event and the timer start only once.
            if (null == instance) {
                instance = MarsBridge(activity)
            }

            return instance!!
        }
    }

    /**
     * Use for get the Application's version.
     *
     * @return String
     */
    fun getAppVersionName(): String {
        return deviceInfo.getAppVersion()
    }

    fun getCountryCode(): String {
        return deviceInfo.getCountryCode()
    }

    /**
     * Use for get the system's version.
     *
     * @return String
     */
    fun getSystemVersion(): String {
        return deviceInfo.getAndroidVersion()
    }

    /**
     * Use for get the Application's build Channel.
     *
     * @return String
     */
    fun getChannel(): String {
        return deviceInfo.getChannelName()
    }

    /***
     * Log the app open event and start the active minutes timer
     */
    init {

        // AppsFlyer open event
        val appConfig = AresConfigLoader.loadConfig(activity)
        // Logged once per instance; through getInstance that means once per process.
        logAppOpen(activity, appConfig.adsConfig.ads.source)


        // schedule the first active minutes report
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVE_MINUTE_TICK, TimeUnit.MINUTES.toMillis(1))
    }

    /**
     * Use for get the app deepLink url scheme.
     *
     * @return String
     */
    fun getDeepLinkUrlScheme(): String {
        return deviceInfo.getDeepLink()
    }

    /**
     * Use for get the device id.
     *
     * @return String
     */
    fun getDeviceId(): String {
        return deviceInfo.getAdvertisementId()
    }

    fun isEventTrackerReady(): Boolean {
        return event.isEnabled
    }

    /**
     * Use for get remote configure [String].
     *
     * @param key String
     * @return String
     */
    fun getRemoteConfig(key: String): String {
        return remote.getString(key)
    }

    /**
     * Whether the remote configure is ready.
     */
    fun isRemoteConfigReady(): Boolean {
        return remote.isAvailable
    }

    /**
     * FaceBook Login Method.
     */
    fun facebookLogin() {
        deviceInfo.openFbLogin()
    }

    /**
     * FaceBook Logout Method.
     */
    fun facebookLogout() {
        deviceInfo.resetFacebookLogin()
    }

    /**
     * Log the event to the FireBase platform.
     *
     * @param eventName String
     * @param remoteConfig String
     */
    fun logFireBaseEvent(eventName: String, remoteConfig: String?) {
        this.event.logEvent(eventName, remoteConfig)
    }

    /**
     * Log the event to the AppsFlyer platform.
     *
     * All the params must be container in the Json string.
     *
     * @param eventName String
     * @param jsonKeyValuePairs String
     */
    fun logAppsFlyerEvent(eventName: String, jsonKeyValuePairs: String) {
        this.event.logEventWithJson(eventName, jsonKeyValuePairs)
    }

    /**
     * Use for get the conversion data.
     *
     * @return String
     */
    fun getConversionData(): String {
        return deviceInfo.getAppsFlyerData()
    }

    /**
     * Rate us method.
     */
    fun rateUs() {
        deviceInfo.openStore()
    }

    /**
     * Log the Custom Dimension value to GameAanalytic's platform.
     *
     * @param dimensionIndex Int
     * @param dimension String
     */
    fun logGameAnalyticCustomDimension(dimensionIndex: Int, dimension: String) {
        event.logDimension(dimensionIndex, dimension)
    }

    /**
     * Log the progress to  GameAanalytic's platform.
     *
     * @param progressStatus Int
     * @param world String
     * @param level String
     * @param stage String
     * @param score Int
     */
    fun logGameAnalyticGameProgress(
        progressStatus: Int,
        world: String,
        stage: String,
        level: String,
        score: Int
    ) {
        event.logProgress(progressStatus, world, stage, level, score)
    }

    /**
     * Log the event to GameAanalytic's platform.
     *
     * @param eventName String
     * @param value Double
     */
    fun logGameAnalyticEvent(eventName: String, value: Double) {
        this.event.logValue(eventName, value)
    }

    fun setMessageCallBackListener(listener: MessageListener) {
        DefaultMessageListener.realListener = listener
    }
}
