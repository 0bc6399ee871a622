/*
 * Runs once per process before any activity starts. It first sets up in-app billing, then
 * initialises the Google Mobile Ads SDK with the app id string resource, and after that prepares
 * interstitials through InterstitialSingleton. onTerminate releases the billing singleton.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.Application

import com.Welnofen.speechtotext.typebyvoice.ads.InterstitialSingleton
import com.google.android.gms.ads.MobileAds
import com.selmeren.voicetyping.translator.speech.stt.tts.adds.PaymentSingleton

class AdsApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // initializing in-app billing
        PaymentSingleton.getInstance(this).initialize()


        // initializing Google Ads SDK
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        InterstitialSingleton.init(this)


    }

    override fun onTerminate() {
        super.onTerminate()
        PaymentSingleton.getInstance(this).release()
    }
}
