/*
 * Keeps one shared LifeCycleManager that watches activity lifecycles for the whole app. The
 * platform creates LifeCycleProvider and runs its onCreate, which calls registerCallbacks. That
 * method first resolves the app's own launcher activity through the PackageManager, then registers
 * one Application callback. The callback passes each lifecycle event to the added listeners only
 * when the activity's class name matches that launcher activity. Pause and resume of every
 * activity also move a shared counter that getActivityCount reads. The provider starts AdsBridge
 * and CrashHandler with the same Application.
 */
package com.torsavio.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.torsavio.internal.d.CrashHandler
import com.torsavio.internal.d.Logger
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Use for listener the activity lifecycle.
 */
class LifeCycleManager private constructor() {
    /**
     * No-op base for listeners: every callback is empty, so a subclass overrides only the events
     * it needs and is then passed to addListener.
     */
    open class LifeCycleListener : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

    }

    /**
     * Use for register the application activity callbacks
     * and get application activity' lifecycle event.
     *
     * @param applicationContext Application
     */
    fun registerCallbacks(applicationContext: Application) {
        // Must run before registration so launcherActivity is set when the first callback arrives;
        // otherwise no activity matches and listeners receive nothing.
        findLauncherActivity(applicationContext)
        applicationContext.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivitySaveInstanceState(activity, outState)
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityStopped(activity)
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityStarted(activity)
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityDestroyed(activity)
                    }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityCreated(activity, savedInstanceState)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityPaused(activity)
                    }
                }

                // Counts every activity, not only the launcher, and pairs with the increment on
                // resume. Example: A resumed gives 1, A paused gives 0, B resumed gives 1. The
                // value is the number of resumed activities not yet paused.
                Logger.info("activity size is:" + activityCount.decrementAndGet())
            }

            override fun onActivityResumed(activity: Activity) {
                if (isLauncherActivity(activity)) {
                    for (listener in listeners) {
                        listener?.onActivityResumed(activity)
                    }
                }
                Logger.info("activity size is:" + activityCount.incrementAndGet())
            }

        })
    }

    private fun isLauncherActivity(activity: Activity): Boolean {
        // Compares the runtime class's canonical name with the name found by findLauncherActivity,
        // so a subclass of the launcher activity does not match.
        return activity.javaClass.canonicalName == launcherActivity
    }

    private fun findLauncherActivity(application: Application) {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val pm = application.packageManager
        val appList = pm.queryIntentActivities(mainIntent, 0)
        for (target in appList) {
            val activityName = target.activityInfo.name
            val pkgName = target.activityInfo.packageName
            // Only entries from this app's package count. When several match, the last one in
            // query order wins, and when none match, launcherActivity keeps its prior value.
            if (application.packageName == pkgName) {
                launcherActivity = activityName
            }
        }
    }

    /**
     * Use for init the LifeCycleManager instance.
     *
     * @param applicationContext Application
     */
    class LifeCycleProvider : ContentProvider() {
        override fun onCreate(): Boolean {

            // context is null before the provider is attached, and the casts assume
            // applicationContext is the Application instance.
            if (context != null && context!!.applicationContext != null) {
                getInstance().registerCallbacks(context!!.applicationContext as Application)
                AdsBridge.initializeWithApplication(context!!.applicationContext as Application)
                CrashHandler.Factory.getInstance(context!!.applicationContext as Application)
            }
            return true
        }

        override fun attachInfo(context: Context, info: ProviderInfo) {
            val fixedAuth = "LifeCycleProvider"
            // An authority equal to the bare literal means the manifest placeholder was not
            // expanded. The message ties this to a missing applicationId, and startup stops with
            // the exception.
            if (fixedAuth == info.authority) {
                throw IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.")
            }
            super.attachInfo(context, info)
        }

        /**
         * The provider exists only for its onCreate hook and serves no data: insert, query and
         * getType return null, and update and delete report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
        ): Cursor? {
            return null
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
        ): Int {
            return 0
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
            return 0
        }

        override fun getType(uri: Uri): String? {
            return null
        }

    }

    /**
     * Use for add LifeCycleListener listener.
     *
     * @param lifeCycleListener LifeCycleListener
     */
    fun addListener(lifeCycleListener: LifeCycleListener) {
        listeners.add(lifeCycleListener)
    }

    fun getActivityCount(): Int {
        return activityCount.get()
    }

    /**
     * Listeners are only ever added, and each stays referenced by this singleton for the life of
     * the process.
     */
    private val listeners: MutableList<LifeCycleListener> = ArrayList()
    private val activityCount = AtomicInteger(0)
    /**
     * Fully qualified class name of the app's launcher activity, or null until
     * findLauncherActivity finds one.
     */
    private var launcherActivity: String? = null

    companion object {
        @Suppress("StaticFieldLeak")
        @SuppressLint("StaticFieldLeak")
        private var instance: LifeCycleManager? = null

        /**
         * Get the singleton instance.
         *
         * @return LifeCycleManager
         */
        fun getInstance(): LifeCycleManager {
            // Double-checked creation: the outer check skips locking once set, and the inner one
            // stops two threads that both saw null from creating two instances.
            if (null == instance) {
                synchronized(LifeCycleManager::class.java) {
                    if (null == instance) {
                        instance = LifeCycleManager()
                    }
                }
            }
            return instance!!
        }
    }
}
