/*
 * Lazily creates one shared billing processor and returns it to every caller.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adds

import android.content.Context
import com.anjlab.android.iab.v3.BillingProcessor

class PaymentSingleton {

    companion object {

        private var paymentInstance: BillingProcessor? = null

        /**
         * Locked so that concurrent first calls build only one processor; the context passed on
         * any later call is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): BillingProcessor {
            if (paymentInstance == null) {
                paymentInstance = BillingProcessor(context, "YOUR_GOOGLE_PLAY_LICENSE_KEY", null)
            }
            return paymentInstance!!
        }

    }
}
