/*
 * Installs itself as the process-wide uncaught exception handler. It drops exceptions whose cause
 * matches an ignore list and passes all others to the handler that was installed before it.
 */
package com.torsavio.internal.d

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

class CrashHandler private constructor(private val context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Initialized before the init block runs, so it holds the previous handler rather than this
     * one.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler =
        Thread.getDefaultUncaughtExceptionHandler()
    private val customData = LinkedHashMap<String, String>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val ignoredExceptions = mutableListOf<Pair<String, String>>()

    companion object Factory {
        private var instance: CrashHandler? = null

        fun getInstance(context: Context): CrashHandler? {
            if (instance == null) {
                synchronized(CrashHandler::class) {
                    instance = CrashHandler(context)
                }
            }

            return instance
        }
    }

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
        // Each entry pairs a substring of the cause's toString with that cause's exact message.
        ignoredExceptions.add("IllegalArgumentException" to "SDK key is too short")
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // An ignored exception is never forwarded, so the previous handler does not see it.
        if (!isIgnored(exception)) {
            defaultHandler.uncaughtException(thread, exception)
        }
    }

    // Matches the cause against the known exception names and messages to swallow
    private fun isIgnored(throwable: Throwable): Boolean {
        for ((exceptionName, message) in ignoredExceptions) {
            // Only the cause is checked. A RuntimeException caused by
            // IllegalArgumentException("SDK key is too short") matches, but the same exception
            // thrown directly does not.
            if (throwable.cause.toString().contains(exceptionName) &&
                throwable.cause?.message == message) {
                return true
            }
        }
        return false
    }
}
