package com.Welnofen.speechtotext.typebyvoice.adapter

import android.view.animation.Interpolator
import kotlin.math.cos

class Bounce(
    private var mAmplitude: Double,
    private var mFrequency: Double
) : Interpolator {
    // Damped cosine: oscillates around 1 with an amplitude decaying over time
    override fun getInterpolation(input: Float): Float {
        // Example: input 0 gives -1 * 1 * cos(0) + 1 = 0. A larger mAmplitude slows the decay
        // toward 1.
        return (-1 * Math.pow(
            Math.E,
            -input / mAmplitude
        ) * cos(mFrequency * input) + 1).toFloat()
    }
}
