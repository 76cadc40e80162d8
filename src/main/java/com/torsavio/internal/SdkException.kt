/*
 * Throwable carrying a message, an integer code that defaults to -1, and an optional cause.
 */
package com.torsavio.internal

class SdkException(override val message: String, val code: Int = -1, override val cause: Throwable? = null) : Throwable(message, cause)
