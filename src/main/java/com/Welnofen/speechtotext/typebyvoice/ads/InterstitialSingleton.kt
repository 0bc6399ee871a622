/*
 * Keeps one interstitial ad in the companion's shared instance and reloads it whenever the ad
 * closes or fails to load. Callers go through init, which constructs the singleton, and
 * construction runs setupAd, which replaces instance. So instance may be read only after init has
 * run at least once.
 */
package com.Welnofen.speechtotext.typebyvoice.ads

import android.content.Context
import com.Welnofen.speechtotext.typebyvoice.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class InterstitialSingleton private constructor(context: Context) {

    init {
        setupAd(context)
    }

    private fun setupAd(context: Context) {

        val adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()

        instance = InterstitialAd(context.applicationContext)

        instance.adUnitId = context.getString(R.string.admob_interistitial)

        instance.loadAd(adRequest)

        // Reload the ad after it is closed or fails to load
        instance.adListener = object : AdListener() {
            override fun onAdClosed() {
                instance.loadAd(adRequest)
                super.onAdClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                instance.loadAd(adRequest)
                super.onAdFailedToLoad(errorCode)
            }
        }
    }

    companion object {
        lateinit var instance: InterstitialAd
        /**
         * The lazy delegate is local and is read at once on return, so each call builds a new
         * singleton and a fresh ad.
         */
        fun init(context: Context): InterstitialSingleton {
            val instance by lazy { InterstitialAds.instance(context) }
            return instance
        }
    }

    object InterstitialAds {
        fun instance(context: Context): InterstitialSingleton {
            return InterstitialSingleton(context)
        }
    }

}
