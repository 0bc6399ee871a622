/*
 * Shows the splash layout, reports a screen view to analytics, then after two seconds opens
 * MainActivity and finishes itself. The delayed start is posted to a handler that belongs to this
 * activity, so onDestroy can clear it.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton

class ActivitySplash : AppCompatActivity() {
    /**
     * Handler() binds to the Looper of the thread that creates it, which is the main thread for an
     * activity field, so the delayed runnable runs on the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // start analytics
        FirebaseAnalyticsSingleton.getInstance(this)
        // localClassName is the class name with the package prefix removed.
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, this.localClassName)

        handler.postDelayed(object : Runnable {
            override fun run() {
                // After splash screen
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                // Finishing here keeps the splash off the back stack, so Back from MainActivity
                // does not return to it.
                finish()
            }
        }, 2000)


    }

    /** Leaving the splash before the delay ends cancels the pending start of MainActivity. */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

}
