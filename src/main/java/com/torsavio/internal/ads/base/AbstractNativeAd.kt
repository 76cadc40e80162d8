/*
 * Gives each native ad a destroyed flag that subclasses set with markDestroyed and check before
 * acting.
 */
package com.torsavio.internal.ads.base

abstract class AbstractNativeAd {

    private var destroyed: Boolean = false

    /** Releases the network-specific ad. */
    abstract fun destroy()

    fun markDestroyed() {
        this.destroyed = true
    }

    fun isDestroyed(): Boolean = this.destroyed
}
