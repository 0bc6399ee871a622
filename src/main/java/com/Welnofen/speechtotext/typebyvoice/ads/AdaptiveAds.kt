/*
 * Computes an anchored adaptive banner size that spans the screen's full width in the current
 * orientation.
 */
package com.Welnofen.speechtotext.typebyvoice.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.AdSize

class AdaptiveAds(var context: Context) {

    val adSize: AdSize
        get() {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // Pixels are converted to density-independent units, which the adaptive size expects;
            // for example, 1080 px at density 2.75 gives 392.
            val adWidth = (widthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }
}
