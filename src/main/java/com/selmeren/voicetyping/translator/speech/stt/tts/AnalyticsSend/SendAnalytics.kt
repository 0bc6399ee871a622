package com.selmeren.voicetyping.translator.speech.stt.tts.AnalyticsSend

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Each call overwrites "user_event" in the one shared Bundle, so earlier values are not kept.
 */
class SendAnalytics(context: Context) {

    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    val  bundle= Bundle()

     fun sendEventsDetail(buttonname:String,eventperform:String){
        // Dots are stripped because Firebase event names and parameter values are limited here to
        // dot-free text.
        var Eventname=eventperform.replace(".","")
        var Buttonsname=buttonname.replace(".","")
         bundle.putString("user_event",Eventname)
         firebaseAnalytics.logEvent(Buttonsname,bundle)

    }
}
