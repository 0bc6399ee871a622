/*
 * The activity is the home screen. It inflates a drawer layout, links the toolbar toggle and
 * navigation menu to the drawer, and styles the drawer's 3D effect. Each feature button opens its
 * screen and finishes this one. Drawer items open the about screen, rate or share the app, or
 * start a purchase whose result returns through onActivityResult to PaymentSingleton. Back presses
 * show a dialog that offers rating or exit.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton
import com.Welnofen.speechtotext.typebyvoice.dictionary.ActivityDictionary
import com.Welnofen.speechtotext.typebyvoice.extensions.rateUs
import com.Welnofen.speechtotext.typebyvoice.extensions.shareApp
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showInterstitialAds
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.extensions.isAlreadyPurchased
import com.Welnofen.speechtotext.typebyvoice.model.Constants
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.infideap.drawerbehavior.Advance3DDrawerLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.adds.PaymentSingleton

class MainActivity : AppCompatActivity(),NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate and read in onNavigationItemSelected; reading it before onCreate throws
     * because it is lateinit.
     */
    lateinit var drawerLayout: DrawerLayout
    lateinit var navView: NavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drawer_layout)
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, localClassName)

        // The interstitial shows only while the shared flag is 0. Setting it to 1 first means
        // later creations of this activity skip the ad unless other code resets the flag.
        if (Constants.addaftersplash==0) {
            Constants.addaftersplash=1
            showInterstitialAds(this)
        }

        val toolbar =findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerLayout =findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        // The toggle and the 3D settings below all look up the same drawer_layout view.
        // addDrawerListener lets the toolbar icon follow the drawer slide, and syncState then
        // matches the icon to the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, findViewById<Advance3DDrawerLayout?>(R.id.drawer_layout), toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).setViewScale(
            Gravity.START, 0.80f) //set height scale for main view (0f to 1f)
        findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).setRadius(
            Gravity.START, 20f) //set corner radius (dp)
        // These effects are set for the START edge only, the same edge that
        // onNavigationItemSelected closes.
        findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).setViewElevation(Gravity.START, 8f)
        findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).setViewRotation(Gravity.START, 15f)

        initbuttonevents()

        // The banner is placed into this frame; onActivityResult calls showBanner on the same
        // frame again.
        val arabicadview = findViewById<FrameLayout>(R.id.arabic_ad_view)
        showBanner(this,arabicadview)

    }

    /**
     * Every button starts its target and then finishes MainActivity, so this screen is no longer
     * on the back stack behind the feature screen.
     */
    private fun initbuttonevents(){

        findViewById<LottieAnimationView>(R.id.arabicanimation).setOnClickListener{
            val intent= Intent(this, ArabicSpeakToText::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.translation).setOnClickListener {
            val intent= Intent(this, ActivityTranslation::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.history).setOnClickListener {
            val intent= Intent(this, ActivityHistory::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.favourite).setOnClickListener{
            val intent= Intent(this, ActivityFavourite::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.dictionary).setOnClickListener {
            val intent= Intent(this, ActivityDictionary::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.cameraocr).setOnClickListener {
            val intent= Intent(this, ActivityTranslationOcr::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.conversation).setOnClickListener {
            val intent= Intent(this, ActivityConversation::class.java)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Returning true marks the item as selected. The drawer closes for every item, including ids
     * not matched below.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
            R.id.about ->{
                // Unlike the home buttons, this does not call finish, so going back from the about
                // screen returns here.
                val intent= Intent(this, ActivityAboutUs::class.java)
                startActivity(intent)
            }
            R.id.rate ->{
                rateUs(this)
            }


            R.id.removeads -> {
                checkPayment()
            }

            R.id.share->{
                shareApp(this)
            }
        }

        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // When the payment helper reports the result as not its own, the toast appears for any
        // returned result, not only failed purchases.
        if (!PaymentSingleton.getInstance(this).handleActivityResult(
                requestCode,
                resultCode,
                data
            )
        ) {
            // not handled by the payment helper
            showToast(this,"no payment")
        } else
        {
            // The banner call runs only for results the helper handled and when isAlreadyPurchased
            // reports a purchase.
            if(isAlreadyPurchased(this))
            {
                val arabicadview = findViewById<FrameLayout>(R.id.arabic_ad_view)
                showBanner(this,arabicadview)
            }
        }


        super.onActivityResult(requestCode, resultCode, data)
    }


    // start a purchase if the item was never purchased
    fun checkPayment() {

        // The purchase starts only when the item is not owned yet. Otherwise the tap just closes
        // the drawer.
        if (!PaymentSingleton.getInstance(this).isPurchased(Constants.testpurchaseid)) {
            PaymentSingleton.getInstance(this).purchase(this, Constants.testpurchaseid)

        }

    }

    private fun createDialog()
    {
        val dialog =  Dialog(this)
        dialog.setContentView(R.layout.customdialog)
        dialog.setCancelable(true)

        // A transparent window background leaves only the custom layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val yes = dialog.findViewById<ImageView>(R.id.yesbtn)
        val no = dialog.findViewById<TextView>(R.id.nobtn)

        // The !! operators throw if customdialog lacks either id. The "no" button closes the
        // dialog and finishes the activity.
        no!!.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        // Rating keeps the activity open and only dismisses the dialog.
        yes!!.setOnClickListener {
            rateUs(this)
            dialog.dismiss()
        }


        dialog.show()

    }

    /**
     * super is never called, so the dialog's "no" button is the only way to leave through the back
     * key.
     */
    override fun onBackPressed() {
        createDialog()
    }
}
