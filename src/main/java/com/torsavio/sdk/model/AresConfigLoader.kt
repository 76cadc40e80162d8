/*
 * Reads the SDK's MarsConfig once from the bundled asset ares/ares.json and caches it in memory.
 * loadConfig must succeed before getConfig, which throws SdkException while nothing is cached. On
 * that first load it also stores the config's version in shared preferences.
 */
package com.torsavio.sdk.model

import android.content.Context
import com.google.gson.Gson
import com.torsavio.internal.SdkException
import com.torsavio.internal.d.Logger
import com.torsavio.internal.d.sharePreference

object AresConfigLoader {

    private var cachedConfig: MarsConfig? = null

    fun loadConfig(context: Context): MarsConfig {
        var config: MarsConfig? = null
        if (cachedConfig == null){

            // Only the first line of the asset is parsed, so the whole JSON must sit on one line.
            // A Gson failure is logged and rethrown as SdkException.
            cachedConfig = context.assets.open("ares/ares.json").bufferedReader().use { reader ->
                val line = reader.readLine()
                runCatching { config =  Gson().fromJson(line, MarsConfig::class.java)  }.onFailure {
                    Logger.debug("AresConfig:Decrypt  Error ")
                    throw  SdkException("AresConfig can't parse,please check ares.json is correct")
                }
                config!!
            }

            // Runs once, after the first successful parse, keyed by Logger.versionNameKey.
            with(context.sharePreference().edit()){
                putString(Logger.versionNameKey, cachedConfig?.version)
                apply()
            }
        }
        return getConfig()
    }

    fun getConfig(): MarsConfig{
        return cachedConfig ?: throw SdkException("AresConfig can't parse,please check ares.json is correct")
    }

}
