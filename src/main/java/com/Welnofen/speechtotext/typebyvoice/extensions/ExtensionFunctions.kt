/*
 * Shared top-level helpers that the app's screens call for side effects: saving a translation to
 * history, sharing, copying, hiding the keyboard, toasts, opening the store page and showing ads.
 * Ad display depends on isAlreadyPurchased, which showBanner and showInterstitialAds both check
 * first. The three interstitial helpers each read a stored counter through Utilities before
 * deciding whether to call showInterstitialAds.
 */
package com.Welnofen.speechtotext.typebyvoice.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.view.View
import android.widget.Toast

import com.Welnofen.speechtotext.typebyvoice.R
import com.Welnofen.speechtotext.typebyvoice.ads.AdaptiveAds
import com.Welnofen.speechtotext.typebyvoice.ads.InterstitialSingleton
import com.Welnofen.speechtotext.typebyvoice.model.Constants
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.HistoryModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.selmeren.voicetyping.translator.speech.stt.tts.adds.PaymentSingleton

import org.jetbrains.anko.doAsync

/**
 * Inserts the row on a background thread and returns at once. The database is opened with the
 * last context argument, not the first.
 */
fun addhistory(
    activity: Context,
    fromLang: String,
    toLanguage: String,
    fromtext: String,
    toText: String,
    context: Context
) {
    activity.doAsync { //adding history in thread
        val history = HistoryModel(
            null,
            fromLang,
            toLanguage,
            fromtext,
            toText,
            "0"
        )
        // The insert runs inside the doAsync block, so the caller gets no result back and sees no
        // failure from it.
        AppDatabase.getInstance(context).HistoryDao().insert(history)
    }
}

/**
 * Starts A and then finishes the current activity, so pressing back from A does not return here.
 */
inline fun <reified A : Activity> Activity.startNewActivity() {
    startActivity(Intent(this, A::class.java))
    this.finish()
}

fun shareText(context: Context, text: String) {
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"

        // The chooser is shown on every call; if starting it throws, the exception is printed and
        // dropped, so the caller sees nothing.
        context.startActivity(Intent.createChooser(intent, "Share text to.."))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun copyText(context: Context, text: String?) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // A null text is passed through as the clip content, and the confirmation toast is shown
    // either way.
    val clipData = ClipData.newPlainText("Copied Text", text)
    clipboardManager.setPrimaryClip(clipData)
    showToast(context, context.getString(R.string.copytext))
}

fun hideKeyBoard(context: Context, view: View) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard however it was opened; view only supplies the window token.
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)

}

fun showBanner(context: Activity, frameview: FrameLayout) { //this show banner on given view,(Same like holder)
    // When purchased, any views already in the frame are cleared; otherwise a new AdView is added
    // to the frame on each call.
    if (!isAlreadyPurchased(context)) {
        val adaptiveAds = AdaptiveAds(context)
        val adView = AdView(context)
        adView.adUnitId = (context.getString(R.string.banner_ad_unit_id))
        frameview.addView(adView)
        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build()
        // The size comes from AdaptiveAds and is set before loadAd, which needs a size.
        adView.adSize = adaptiveAds.adSize
        adView.loadAd(adRequest)
    } else {
        frameview.removeAllViews()
    }

}

fun isAlreadyPurchased(context: Context): Boolean {
    // Ad removal is tied to the testpurchaseid product, not purchaseitemaddremoveid.
    return  PaymentSingleton.getInstance(context).isPurchased(Constants.testpurchaseid)
}

fun shareApp(activity: Activity) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(
        Intent.EXTRA_TEXT,
        "Check out this amazing translator : https://play.google.com/store/apps/details?id=com.Welnofen.speechtotext.typebyvoice"
    )
    sendIntent.type = "text/plain"
    activity.startActivity(sendIntent)

}

fun showToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun interstitialAdsOdd(context: Context) {
    val utilities = Utilities(context)
    // setcount runs on both branches and before the ad, so the stored value is updated whether or
    // not an ad shows; an ad can appear only on a call that reads 2.
    if (utilities.getcount() == 2) {
        utilities.setcount()
        showInterstitialAds(context)//show interstitial ads
    } else {
        utilities.setcount()
    }
}

fun interstitialAdsEven(context: Context) {
    val utilities = Utilities(context)
    // Same pattern as interstitialAdsOdd but on counter2, firing only when it reads 1.
    if (utilities.getcounter2() == 1) {
        utilities.setcounter2()
        showInterstitialAds(context)//show interstitial ads
    } else {
        utilities.setcounter2()
    }
}

fun interstitialAdsAfterThree(context: Context) {
    val utilities = Utilities(context)
    // Same pattern on counter3, firing only when it reads 2.
    if (utilities.getcounter3() == 2) {
        utilities.setcounter3()
        showInterstitialAds(context)//show interstitial ads
    } else {
        utilities.setcounter3()
    }
}

fun showInterstitialAds(context: Context) {
    // Nothing is shown and no load is requested when the user has purchased or the shared
    // interstitial has not finished loading.
    if (!isAlreadyPurchased(context))
        if (InterstitialSingleton.instance.isLoaded()) {
            InterstitialSingleton.instance.show()

        }
}

fun rateUs(context: Context) {
    // The market scheme opens the store app directly; if no app handles it, startActivity throws
    // ActivityNotFoundException and the web page is opened instead.
    val uri: Uri = Uri.parse("market://details?id=" + context.getPackageName())
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
// To count with Play market backstack, After pressing back button,
// to taken back to our application, we need to add following flags to intent.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    try {
        context.startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        // This fallback call is outside the try, so an exception from it reaches the caller.
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())
            )
        )
    }
}
