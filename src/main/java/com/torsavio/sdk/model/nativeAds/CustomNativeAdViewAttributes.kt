/*
 * Groups a custom native ad view's position, size, reference screen size, optional colour strings,
 * gravity and margins into one immutable value.
 */
package com.torsavio.sdk.model.nativeAds

data class CustomNativeAdViewAttributes(
    val upperLeftCornerX: Int,
    val upperLeftCornerY: Int,
    val widthPixel: Int,
    val heightPixel: Int,
    val unityScreenWidth: Int,
    val unityScreenHeight: Int,
    val backgroundColorHex: String? = null,
    val titleTextColorHex: String? = null,
    val descriptionTextColorHex: String? = null,
    val buttonColorHex: String? = null,
    val buttonTextColorHex: String? = null,
    val buttonBorderColorHex: String? = null,
    val gravity: Int,
    val leftMargin: Int,
    val rightMargin: Int,
    val topMargin: Int,
    val bottomMargin: Int,
)
