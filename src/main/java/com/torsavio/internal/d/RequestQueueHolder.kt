/*
 * Lazily builds one started Volley request queue that all callers share.
 */
package com.torsavio.internal.d

import android.content.Context
import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack

object RequestQueueHolder {
    @Volatile
    private var queue: RequestQueue? = null

    fun getRequestQueue(context: Context): RequestQueue {
        // Double-checked locking: the volatile field and the second read inside the lock ensure
        // that only one queue is built and started.
        var localQueue = queue
        if (localQueue == null) {
            synchronized(RequestQueueHolder::class.java) {
                localQueue = queue
                if (localQueue == null) {
                    val network: Network = BasicNetwork(HurlStack())
                    // A 1 MB disk cache in the app cache directory; the context is used only on
                    // the first call.
                    val cache: Cache = DiskBasedCache(context.cacheDir, 1024 * 1024)
                    val newQueue = RequestQueue(cache, network)
                    localQueue = newQueue
                    queue = newQueue
                    newQueue.start()
                }
            }
        }
        return localQueue!!
    }
}
