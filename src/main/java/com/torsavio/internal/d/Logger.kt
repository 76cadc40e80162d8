/*
 * Writes to logcat under one tag, filtered by a level that is read once from a system property.
 * The property is read through a getprop subprocess while the object initializes, and any failure
 * leaves logging off. Each method logs only when the configured level is at least its own.
 */
package com.torsavio.internal.d

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader

object Logger {
    /**
     * Higher numbers log more. With INFO (3), error, warn and info are written, while debug and
     * verbose are dropped.
     */
    enum class LogLevel(private val level: Int) {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5),
        POPUP(6);

        fun getLevel(): Int {
            return this.level
        }
    }

    val versionNameKey = "ares_version_name"
    private var tag = "Sdk1.5.5"
    private var level: LogLevel = LogLevel.NONE
    private val thread = HandlerThread("Toast Thread")
    private val handler: Handler

    init {
        thread.start()
        // The looper exists only after the thread starts, so the thread is started first.
        handler = Handler(thread.looper)
        try {
            detectLogLevel()
        } catch (e: Exception) {
            // Empty or unrecognized property text makes valueOf throw, which lands here and leaves
            // logging off.
            level = LogLevel.NONE
        }
    }

    // Reads the log level name from the log.tag.logger system property
    private fun detectLogLevel() {
        val process = Runtime.getRuntime().exec(
            String.format("getprop log.tag.%s", "logger")
        )
        var item: String?
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        val output = StringBuilder()
        while (reader.readLine().apply { item = this } != null) {
            output.append(item).append("\n")
        }
        process.waitFor()
        process.inputStream.close()
        reader.close()
        process.destroy()
        // The trimmed output must match a constant name exactly, so "DEBUG" works and lowercase
        // "debug" does not.
        level = LogLevel.valueOf(output.toString().trim { it <= ' ' })
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (level == LogLevel.NONE) return
        if (level.getLevel() < LogLevel.ERROR.getLevel()) return

        if (throwable != null) {
            Log.e(tag, message, throwable)
        } else {
            Log.e(tag, message)
        }
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (level == LogLevel.NONE) return
        if (level.getLevel() < LogLevel.WARNING.getLevel()) return

        if (throwable != null) {
            Log.w(tag, message, throwable)
        } else {
            Log.w(tag, message)
        }
    }

    fun info(message: String, throwable: Throwable? = null) {
        if (level == LogLevel.NONE) return
        if (level.getLevel() < LogLevel.INFO.getLevel()) return

        if (throwable != null) {
            Log.i(tag, message, throwable)
        } else {
            Log.i(tag, message)
        }
    }

    fun debug(message: String, throwable: Throwable? = null) {
        if (level == LogLevel.NONE) return
        if (level.getLevel() < LogLevel.DEBUG.getLevel()) return

        if (throwable != null) {
            Log.d(tag, message, throwable)
        } else {
            Log.d(tag, message)
        }
    }

    fun verbose(message: String, throwable: Throwable? = null) {
        if (level == LogLevel.NONE) return
        // POPUP (6) is the only level above VERBOSE, so verbose output needs VERBOSE or POPUP.
        if (level.getLevel() < LogLevel.VERBOSE.getLevel()) return

        if (throwable != null) {
            Log.v(tag, message, throwable)
        } else {
            Log.v(tag, message)
        }
    }
}
