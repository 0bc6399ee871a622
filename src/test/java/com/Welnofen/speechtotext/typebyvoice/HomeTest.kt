/*
 * Robolectric tests of MainActivity: its home buttons, the exit dialog on back, the drawer items,
 * and the interstitial counters kept in Utilities. Before each test the app is reset and a fresh
 * MainActivity is built through setup. started() takes the next started intent off the shadow's
 * queue, so each call consumes one intent and the checks must run in click order.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.Dialog
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.Welnofen.speechtotext.typebyvoice.dictionary.ActivityDictionary
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsAfterThree
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsOdd
import com.Welnofen.speechtotext.typebyvoice.extensions.isAlreadyPurchased
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var home: MainActivity

    @Before
    fun start() {
        TestSupport.appStarted()
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun started(): Intent = shadowOf(home).nextStartedActivity

    @Test
    fun eachHomeButtonOpensItsScreen() {
        val screens = mapOf(
            R.id.arabicanimation to ArabicSpeakToText::class.java, R.id.translation to ActivityTranslation::class.java,
            R.id.history to ActivityHistory::class.java, R.id.favourite to ActivityFavourite::class.java,
            R.id.dictionary to ActivityDictionary::class.java, R.id.cameraocr to ActivityTranslationOcr::class.java,
            R.id.conversation to ActivityConversation::class.java)
        // Each click must start exactly its screen, and the intent is consumed before the next
        // click.
        for ((button, screen) in screens) {
            home.findViewById<android.view.View>(button).performClick()
            assertEquals(screen.name, started().component!!.className)
        }
        // Home is finishing by the end, so opening these screens finishes it.
        assertTrue(home.isFinishing)
    }

    @Test
    fun backShowsTheExitDialogWhoseNoFinishesAndYesRates() {
        // Back must open the exit dialog and not finish at once.
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        // "Yes" opens the app's store page and leaves home running.
        dialog.findViewById<android.view.View>(R.id.yesbtn).performClick()
        assertEquals("market://details?id=com.Welnofen.speechtotext.typebyvoice", started().dataString)
        assertFalse(home.isFinishing)

        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.nobtn).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerItemsOpenAboutRateShareAndAskToRemoveAds() {
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        // The about item's intent is used to build ActivityAboutUs, so that its version text can
        // be checked.
        home.onNavigationItemSelected(menu.findItem(R.id.about))
        val about = Robolectric.buildActivity(ActivityAboutUs::class.java, started()).setup().get()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.aboutversion).text.toString())

        home.onNavigationItemSelected(menu.findItem(R.id.rate))
        assertEquals(Intent.ACTION_VIEW, started().action)
        // Share sends the store link for the app's package as plain text.
        home.onNavigationItemSelected(menu.findItem(R.id.share))
        val share = started()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.Welnofen.speechtotext.typebyvoice"))

        // No store answers here: the purchase is asked for and the app stays unpaid, banners and all.
        home.onNavigationItemSelected(menu.findItem(R.id.removeads))
        assertFalse(isAlreadyPurchased(home))
        // The banner container still holds an AdView as its first child, since the purchase never
        // completed.
        assertTrue(home.findViewById<FrameLayout>(R.id.arabic_ad_view).getChildAt(0) is AdView)
    }

    @Test
    fun interstitialCountersCycleAndAskOnTheirTurn() {
        // Utilities reads back the counters that the interstitial helpers advance.
        val context = RuntimeEnvironment.getApplication()
        val prefs = Utilities(context)
        // Each call advances its counter; the call that finds it at its last value asks for an
        // ad and starts the cycle again.
        val odd = (1..4).map { interstitialAdsOdd(context); prefs.getcount() }
        val even = (1..3).map { interstitialAdsEven(context); prefs.getcounter2() }
        val three = (1..4).map { interstitialAdsAfterThree(context); prefs.getcounter3() }
        // The odd and after-three counters cycle with period three (1, 2, 0) and the even counter
        // with period two (1, 0). The fourth odd call moves 0 to 1.
        assertEquals(listOf(1, 2, 0, 1), odd)
        assertEquals(listOf(1, 0, 1), even)
        assertEquals(listOf(1, 2, 0, 1), three)
    }
}
