/*
 * Gives every caller the same private "ares" preferences file, plus a helper that lowercases any
 * value.
 */
package com.torsavio.internal.d

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

fun Context.sharePreference(): SharedPreferences {
    return getSharedPreferences("ares", Context.MODE_PRIVATE)
}

fun Any?.toLower(): String {
    // A null receiver becomes the string "null".
    return this.toString().lowercase(Locale.getDefault())
}
