package com.torsavio.internal.d

import android.content.Context
import com.android.a.h
import com.android.a.o

object RequestQueueHolder {
    @Volatile
    private var queue: o? = null

    fun getRequestQueue(context: Context): o {
        // Double-checked locking: the volatile read skips the lock once the queue exists.
        var queue1 = queue
        if (queue1 == null) {
            synchronized(RequestQueueHolder::class.java) {
                queue1 = queue
                if (queue1 == null) {
                    val network: h = com.android.a.a.b_2(com.android.a.a.h())
                    val cache: com.android.a.b_2 = com.android.a.a.d_2(context.cacheDir, 1024 * 1024)
                    val newQueue = o(cache, network)
                    queue1 = newQueue
                    // Assigned only inside the lock, so every caller gets the same queue for the
                    // life of the process.
                    queue = newQueue
                    newQueue.a()
                }
            }
        }
        return queue1!!
    }
}
