/*
 * Base for event loggers that turns JSON key-value strings into the two shapes subclasses log: an
 * Android Bundle or a string map. Both JSON helpers catch any Throwable from parsing or logging
 * and write it to the error log under the class name, so a bad payload never propagates to the
 * caller.
 */
package com.torsavio.internal.analytics

import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

abstract class AbstractEventLogger {

    abstract fun logBundleEvent(eventName: String, params:Bundle?)

    abstract fun logMapEvent(eventName: String, map:Map<String, String>)

    /**
     * Null JSON, or JSON that parses to null, still logs the event with null params. Each map
     * entry becomes a String value in the Bundle.
     */
    open fun logJsonBundleEvent(eventName: String, jsonKeyValuePairs: String?){
        try {
            val params = jsonKeyValuePairs?.let {
                val map = Gson().fromJson<Map<String, String>>(it, StringMapTypeToken().type)
                map?.let { mapCollection ->
                    bundleOf(*mapCollection.map { (k, v) -> k to v }.toTypedArray())
                }
            }
            logBundleEvent(eventName, params)
        }catch (e: Throwable){
            Log.e(javaClass.simpleName,"parse error,key:$eventName",e)
        }
    }

    /**
     * A payload that parses to null fails the non-null assertion, which is caught and logged, so
     * the event is not sent.
     */
    open fun logJsonMapEvent(eventName: String, jsonKeyValuePairs: String){
        try {
            val params: Map<String, String> =
                Gson().fromJson<Map<String, String>>(jsonKeyValuePairs, JsonMapTypeToken().type)!!
            logMapEvent(eventName, params)
        }catch (e: Throwable){
            Log.e(javaClass.simpleName,"parse error,key:$eventName",e)
        }
    }

    /**
     * Both token classes describe the same Map of String to String type.
     */
    class StringMapTypeToken : TypeToken<Map<String, String>>()

    class JsonMapTypeToken : TypeToken<Map<String, String>>()
}
