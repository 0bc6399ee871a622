/*
 * Logs a Firebase Analytics event named after the button, carrying the action as parameter
 * user_event, with dots stripped from both.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.AnalyticsSend

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class SendAnalytics(context: Context) {

    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * One Bundle is reused for every call, so each call overwrites user_event.
     */
    val  bundle= Bundle()

     fun sendEventsDetail(buttonname:String,eventperform:String){
        val eventName=eventperform.replace(".","")
        val buttonName=buttonname.replace(".","")
         bundle.putString("user_event",eventName)
         firebaseAnalytics.logEvent(buttonName,bundle)

    }
}
