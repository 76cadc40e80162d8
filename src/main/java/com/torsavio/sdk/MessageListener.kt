/*
 * Callback receiving a named event's result data, code and message.
 */
package com.torsavio.sdk

interface MessageListener {
    fun onResult(eventName: String, data: String, code: Int, message: String)
}
