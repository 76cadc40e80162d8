/*
 * Declares a bodiless base for renderers, typed by the ad class they handle.
 */
package com.torsavio.internal.ads.base

abstract class AdRenderer<T : AbstractNativeAd>
