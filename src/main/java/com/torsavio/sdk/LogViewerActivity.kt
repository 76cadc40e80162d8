/*
 * Shows the string passed in the "log_summary" intent extra as plain text inside a scroll view,
 * with the whole layout built in code rather than from XML.
 */
package com.torsavio.sdk

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A simple activity that displays the summary text passed in an intent */
class LogViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives null, which leaves the TextView empty.
        val summaryText = intent.getStringExtra("log_summary")


        val scrollView = ScrollView(this).apply {
            val linearLayout = LinearLayout(this@LogViewerActivity)

            // The LinearLayout is the ScrollView's only child, so long text scrolls.
            addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            TextView(this@LogViewerActivity).apply {
                text = summaryText
                linearLayout.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        setContentView(scrollView)
    }
}
