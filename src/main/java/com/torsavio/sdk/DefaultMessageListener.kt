/*
 * Forwards each result to realListener, or queues it as a lambda while none is set; assigning
 * realListener drains the queue in arrival order.
 */
package com.torsavio.sdk

import java.util.LinkedList

object DefaultMessageListener : MessageListener {

    var realListener: MessageListener? = null
        set(value) {
            field = value
            while (!mMessage.isEmpty()) {
                mMessage.poll()?.invoke()
            }
        }

    // 监听器未设置时暂存的消息
    private val mMessage = LinkedList<() -> Unit>()

    override fun onResult(action: String, resultJson: String, code: Int, errorMessage: String) {
        realListener?.onResult(action, resultJson, code, errorMessage) ?: mMessage.offer {
            realListener?.onResult(action, resultJson, code, errorMessage)
        }
    }

}
