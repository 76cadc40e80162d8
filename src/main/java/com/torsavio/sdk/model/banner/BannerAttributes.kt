package com.torsavio.sdk.model.banner

/**
 * Data class to pass and track various banner attributes.
 */
data class BannerAttributes(
    val widthPixel: Int,
    val heightPixel: Int,
    val gravity: Int,
    val leftMargin: Int,
    val rightMargin: Int,
    val topMargin: Int,
    val bottomMargin: Int
)
