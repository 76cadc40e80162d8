/*
 * Closes itself as soon as it is created and applies a fade-in animation to the resulting
 * transition.
 */
package com.torsavio.internal.ads.splash.huawei

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in)
    }
}
