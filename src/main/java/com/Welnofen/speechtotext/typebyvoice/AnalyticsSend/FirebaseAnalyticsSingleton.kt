/*
 * Keeps one FirebaseAnalytics instance in the companion object and uses it to log events and
 * screen views. getInstance must run before sendEventAnalytics or sendScreenAnalytics, because
 * both dereference the cached field with !! and throw while it is still null.
 */
package com.Welnofen.speechtotext.typebyvoice.AnalyticsSend

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsSingleton {
    companion object {
        private var firebaseAnalytics: FirebaseAnalytics? = null

        fun getInstance(context: Context): FirebaseAnalytics {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context)

            }
            return firebaseAnalytics!!

        }

        fun sendEventAnalytics(eventName: String?, eventStatus: String?) {
            val bundle = Bundle().apply {
                // The event name is also the bundle's only key, with the status as its value.
                putString(eventName, eventStatus)
            }
            firebaseAnalytics!!.logEvent(eventName!!, bundle)
        }

        fun sendScreenAnalytics(activity: Activity?, screenName: String?) {
            firebaseAnalytics!!.setCurrentScreen(activity!!, screenName, null)
        }
    }

}
