/*
 * Shows the about screen with the installed version name from the package manager and logs the
 * screen to analytics. Up finishes the activity, so whatever lies beneath it is shown again.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton

/**
 * Says what the app is. MainActivity stays open beneath it, so Up and Back return there.
 */
class ActivityAboutUs : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, localClassName)
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Flags 0 ask only for basic package info, which is enough for versionName.
        findViewById<TextView>(R.id.aboutversion).text =
            "Version " + packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
