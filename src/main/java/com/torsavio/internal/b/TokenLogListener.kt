/*
 * Writes the completed instance id and token to the debug log under the RemoteConfig tag.
 */
package com.torsavio.internal.b

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

internal object TokenLogListener : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        // Reading result throws when the task failed or was cancelled, and the empty catch then
        // drops the entry without logging anything.
        try {
            task.result
            val id = task.result?.id
            val token = task.result?.token
            val msg = String.format("onComplete: id:%s;token:%s", id, token)
            Log.d("RemoteConfig", msg)
        } catch (e: Exception) { }
    }
}
