/*
 * Starts the Firebase instance id lookup and passes the completed task to TokenLogListener.
 */
package com.torsavio.internal.b

import com.google.firebase.iid.FirebaseInstanceId

internal object TokenFetchTask : Runnable {
    override fun run() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TokenLogListener)
    }
}
