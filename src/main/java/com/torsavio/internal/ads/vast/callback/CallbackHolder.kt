/*
 * Base class that gives subclasses the AdCallback they report events to.
 */
package com.torsavio.internal.ads.vast.callback

internal abstract class CallbackHolder(val callback: AdCallback)
