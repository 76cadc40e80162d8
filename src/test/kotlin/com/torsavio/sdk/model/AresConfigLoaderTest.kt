/*
 * Checks that loadConfig reports an asset config that does not parse as an SdkException. A
 * temporary zip with "{bad" under assets/ares/ares.json is added to a new AssetManager, and a
 * ContextWrapper hands that AssetManager to loadConfig.
 */
package com.torsavio.sdk.model

import android.content.ContextWrapper
import android.content.res.AssetManager
import com.torsavio.internal.SdkException
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class AresConfigLoaderTest {

    @Test
    fun configThatDoesNotParseThrowsSdkException() {
        // cachedConfig is cleared by reflection first; otherwise a config cached by an earlier
        // load could be returned and nothing would be thrown.
        AresConfigLoader::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }
            .set(AresConfigLoader, null)
        // Assets whose ares/ares.json holds a line that is not JSON.
        val apk = File.createTempFile("ares", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/ares/ares.json"))
            it.write("{bad".toByteArray())
        }
        // The AssetManager constructor and addAssetPath are not public API, so both are reached by
        // reflection.
        val assets = AssetManager::class.java.getConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getAssets() = assets
        }
        // The test fails if nothing is thrown or if the exception is of any other type.
        assertTrue(runCatching { AresConfigLoader.loadConfig(context) }.exceptionOrNull() is SdkException)
    }
}
