/*
 * Hosts a native ad view in the activity's content area and positions itself from caller-supplied
 * attributes, scaling coordinates given for a reference screen to the real display.
 * applyAdAttributes is what creates the container's layout params, so it has to run before
 * anything reads them.
 */
package com.torsavio.internal.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.torsavio.internal.d.Logger
import com.torsavio.sdk.model.nativeAds.CustomNativeAdViewAttributes

internal class NativeAdContainer(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Registering a listener makes the view clickable, so taps on the container's empty area
        // stop here instead of reaching views beneath it.
        setOnClickListener(EmptyClickListener)
    }

    private object EmptyClickListener : OnClickListener {
        override fun onClick(v: View?) {
            // do nothing
        }

    }

    fun applyAdAttributes(aresNativeAdViewAttributes: CustomNativeAdViewAttributes) {
        val dm = DisplayMetrics()
        val wm =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        wm.defaultDisplay.getMetrics(dm)
        // A 1080x1920 display with unityScreenWidth 540 and unityScreenHeight 960 gives a scale of
        // 2.0 on each axis.
        val scaleWidth: Double = dm.widthPixels.toDouble() / aresNativeAdViewAttributes.unityScreenWidth
        val scaleHeight: Double = dm.heightPixels.toDouble() / aresNativeAdViewAttributes.unityScreenHeight
        Logger.debug("widthPixels = ${dm.widthPixels},heightPixels = ${dm.heightPixels}")
        // Both corners at -1 selects wrap-content placement driven by gravity and margins; any
        // other pair selects absolute, scaled placement.
        val upperLeftCornerIsNegativeOne =
            aresNativeAdViewAttributes.upperLeftCornerX == -1 && aresNativeAdViewAttributes.upperLeftCornerY == -1
        val layoutParams = LayoutParams(0, 0)
        if (upperLeftCornerIsNegativeOne) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Here -1 means keep the default, and margins are used as raw pixels without scaling.
            if (aresNativeAdViewAttributes.gravity != -1) {
                layoutParams.gravity = aresNativeAdViewAttributes.gravity
            }
            if (aresNativeAdViewAttributes.leftMargin != -1) {
                layoutParams.leftMargin = aresNativeAdViewAttributes.leftMargin
            }
            if (aresNativeAdViewAttributes.rightMargin != -1) {
                layoutParams.rightMargin = aresNativeAdViewAttributes.rightMargin
            }
            if (aresNativeAdViewAttributes.topMargin != -1) {
                layoutParams.topMargin = aresNativeAdViewAttributes.topMargin
            }
            if (aresNativeAdViewAttributes.bottomMargin != -1) {
                layoutParams.bottomMargin = aresNativeAdViewAttributes.bottomMargin
            }
        } else {
            // With a 2.0 scale, widthPixel 300 and upperLeftCornerX 10 give width 600 and left
            // margin 20, truncated toward zero.
            layoutParams.width = (aresNativeAdViewAttributes.widthPixel * scaleWidth).toInt()
            layoutParams.height = (aresNativeAdViewAttributes.heightPixel * scaleHeight).toInt()
            layoutParams.gravity = Gravity.LEFT or Gravity.TOP
            layoutParams.leftMargin = (aresNativeAdViewAttributes.upperLeftCornerX * scaleWidth).toInt()
            layoutParams.topMargin = (aresNativeAdViewAttributes.upperLeftCornerY * scaleHeight).toInt()
        }

        setLayoutParams(layoutParams)


    }

}
