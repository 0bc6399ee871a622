/*
 * Turns Arabic speech into text and translates it into a language picked from a spinner. A mic tap
 * opens the system speech recognizer for ar-SA. Its top result is appended to the input view and
 * passed to Translation, and the callback shows the result, records history and reads it aloud
 * with the text-to-speech engine from SpeechConstants. Choosing a spinner item sets the target
 * code, which is also copied to the shared SpeechConstants field, along with the target name and
 * flag. The speech engine is stopped and shut down in onDestroy, and both Back and Up open
 * MainActivity.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton
import com.Welnofen.speechtotext.typebyvoice.adapter.Bounce
import com.Welnofen.speechtotext.typebyvoice.extensions.addhistory
import com.Welnofen.speechtotext.typebyvoice.extensions.copyText
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsOdd
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.extensions.shareText
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesMapper
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesModel

import java.util.Locale

/**
 * The type Arabic speaktotext.
 */
class ArabicSpeakToText : AppCompatActivity() {
    /**
     * This list is filled in initSpinner in the same order as the adapter's names, so a spinner
     * position indexes both.
     */
    private lateinit var listLanguages: List<LanguagesModel>
    /**
     * onActivityResult matches this value to recognise replies from the speech recognizer.
     */
    private val REQCODESPEECHINPUT = 100 // any random value
    /**
     * This fixed tag is sent as the recogniser language and is also the language used to read the
     * input text aloud.
     */
    var inputLanguageCode = "ar-SA"
    /**
     * This stays null until the spinner reports its first selection, which is triggered by
     * setSelection in initSpinner.
     */
    var outputLanguageCode:String? = null
    private val constants: SpeechConstants = SpeechConstants()
    var inputlanguagename="Arabic"
    /**
     * This is assigned on each spinner selection and read by the translation callback when it
     * writes history.
     */
    lateinit var outputlanguagename: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.arabic_speechtotext_main)
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, localClassName)
        interstitialAdsEven(this)
        // The handlers below use constants.getTts(), so it is initialised before they are registered.
        constants.ttsInitialization(applicationContext)

        val actionBar = supportActionBar
        // The !! assumes the activity's theme supplies a support action bar; without one this line
        // throws.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)

        findViewById<TextView>(R.id.inputflagname).setText(inputlanguagename)




        findViewById<ImageView>(R.id.speakmic).setOnClickListener()
        {
            promptSpeechInput()

        }
        findViewById<ImageView>(R.id.copyinputtext).setOnClickListener()
        {
            animateButtons(findViewById(R.id.copyinputtext))
            // The copy, share and speak buttons always animate, but copy and share do nothing when
            // their text view is empty.
            if (findViewById<TextView>(R.id.inputtextuser).text.isNotEmpty()) {
                copyText(this, findViewById<TextView>(R.id.inputtextuser).text.toString())
            }
        }
        findViewById<ImageView>(R.id.copyresult).setOnClickListener()
        {
            animateButtons(findViewById(R.id.copyresult))
            if (findViewById<TextView>(R.id.translateresulttext).text.isNotEmpty()) {
                copyText(this, findViewById<TextView>(R.id.translateresulttext).text.toString())
            }
        }
        findViewById<ImageView>(R.id.speakresult).setOnClickListener()
        {
            animateButtons(findViewById(R.id.speakresult))
            // Stopping any current speech first means the new text replaces it instead of waiting
            // behind it.
            if (constants.getTts().isSpeaking) {
                constants.getTts().stop()
            }
            constants.forSpeak(findViewById<TextView>(R.id.translateresulttext).text.toString(),outputLanguageCode,applicationContext)
        }
        findViewById<ImageView>(R.id.speakuserinput).setOnClickListener()
        {
            animateButtons(findViewById(R.id.speakuserinput))
            if (constants.getTts().isSpeaking) {
                constants.getTts().stop()
            }
            constants.forSpeak(findViewById<TextView>(R.id.inputtextuser).text.toString(),inputLanguageCode,applicationContext)
        }
        findViewById<ImageView>(R.id.shareuserinput).setOnClickListener()
        {
            animateButtons(findViewById(R.id.shareuserinput))
            if (findViewById<TextView>(R.id.inputtextuser).text.isNotEmpty()) {
                shareText(this, findViewById<TextView>(R.id.inputtextuser).text.toString())
            }
        }
        findViewById<ImageView>(R.id.shareresult).setOnClickListener()
        {
            animateButtons(findViewById(R.id.shareresult))
            if (findViewById<TextView>(R.id.translateresulttext).text.isNotEmpty()) {
                shareText(this, findViewById<TextView>(R.id.translateresulttext).text.toString())
            }
        }
        findViewById<ImageView>(R.id.deleteinputtext).setOnClickListener()
        {
            // Clearing the input leaves the translated text and the chosen language unchanged.
            findViewById<TextView>(R.id.inputtextuser).text = ""
            animateButtons(findViewById(R.id.deleteinputtext))
        }
        findViewById<ImageView>(R.id.deleteoutputresult).setOnClickListener()
        {
            findViewById<TextView>(R.id.translateresulttext).text = ""
            animateButtons(findViewById(R.id.deleteoutputresult))
        }

        // The spinner is set up after the button listeners, and its default selection fills the
        // target language fields.
        initSpinner()


        showBanner(this, findViewById<FrameLayout>(R.id.arabic_ad_view))

    }


    /**
     * Function to get input from voice
     */
    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            inputLanguageCode
        )

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            // If no app can handle the recognizer intent, the exception is caught and a toast is
            // shown instead.
            startActivityForResult(intent, REQCODESPEECHINPUT)
        } catch (e: Exception) {
            showToast(this, getString(R.string.speech_not_supported))
        }
    }

    /**
     * Activity Override function that give the value of the voice typed by the user and it further process it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQCODESPEECHINPUT) {
            if (resultCode == RESULT_OK && data != null) {
                // The recognizer returns its candidates ordered by confidence, so index 0 is the
                // most likely transcription.
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result != null) {
                    val text = result[0]
                    // Results are appended, not swapped in. After saying "hello" and then "world",
                    // the view shows "helloworld" with no separator, while only "world" is sent
                    // for translation.
                    findViewById<TextView>(R.id.inputtextuser).append(text)
                    userInputTranslation(text)
                }
            }
        }

        // This runs for every activity result, including cancelled recognitions and any other
        // request code.
        interstitialAdsOdd(this)
    }


    /**
     * Function to initialize output language spinner
     */
    private fun initSpinner() {
        val listLanguageName: MutableList<String> = ArrayList()



        val languageMapper: LanguagesMapper = LanguagesMapper(applicationContext)
        listLanguages = languageMapper.loadAndParseLanguages()
        for (data in listLanguages) {
            listLanguageName.add(data.languagename)
        }



        val adapter = ArrayAdapter<String>(
            applicationContext,R.layout.spinner_item_layout, listLanguageName
        )
        findViewById<Spinner>(R.id.outputlangaugespinner).adapter = adapter

        findViewById<Spinner>(R.id.outputlangaugespinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                (parent.getChildAt(0) as TextView?)?.setTextColor(Color.BLACK)
                run {
                    // The code comes from listLanguages at the same position as the adapter's
                    // name.
                    outputLanguageCode = listLanguages[position].languagecode
                    // Also stored in the shared SpeechConstants field so code outside this activity
                    // sees the current target language.
                    SpeechConstants.outputLanguageCode = outputLanguageCode!!
                    outputlanguagename = findViewById<Spinner>(R.id.outputlangaugespinner).getItemAtPosition(position).toString()
                    try {
                        // The flag drawable is found by the lowercased language name, so "French"
                        // becomes "french". Locale.ENGLISH keeps the device locale from changing
                        // the letters.
                        val mDrawableName =
                            findViewById<Spinner>(R.id.outputlangaugespinner).getItemAtPosition(
                                position
                            ).toString().lowercase(Locale.ENGLISH)
                        // getIdentifier returns 0 when no drawable has that name.
                        val resourceId = resources.getIdentifier(
                            mDrawableName,
                            "drawable",
                            packageName
                        )
                        findViewById<ImageView>(R.id.flagoutput).setImageResource(resourceId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Index 14 of listLanguages becomes the default target. Selecting it runs onItemSelected,
        // which sets the code, name and flag.
        findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(14)
    }


    /**
     * Animate buttons function
     *
     * @param imageView
     */
    private fun animateButtons(imageView: ImageView) {
        val myAnim =
            AnimationUtils.loadAnimation(this, R.anim.bounce)

        // Use bounce interpolator
        val interpolator = Bounce(0.2, 20.0)
        // The one-second duration set here overrides whatever duration the loaded animation
        // resource declares.
        myAnim.duration = 1000
        myAnim.interpolator = interpolator
        imageView.startAnimation(myAnim)
    }

    /**
     * Function that process the user input text and process the translation and calls the interface function where result is fetched
     *
     * @param userinputtext
     */
    private fun userInputTranslation(userinputtext: String) {
        // A new Translation object is created for every recognised phrase. The source code is
        // always inputLanguageCode, and the target is the current spinner choice.
        val translation = Translation(applicationContext)
        translation.runTranslation(userinputtext, outputLanguageCode, inputLanguageCode)


        //callback from interface
        translation.setTranslationComplete(object : Translation.TranslationComplete {
            override fun translationCompleted(result: String, language: String) {
                // A result of "0" means the translation failed. The error string is shown, and no
                // history is written and nothing is spoken.
                if (result == "0") {
                    findViewById<TextView>(R.id.translateresulttext).text =
                        resources.getString(R.string.apierror)
                } else {
                    findViewById<TextView>(R.id.translateresulttext).text = result
                    // History stores both language names with the original phrase and its
                    // translation, but only for successful results.
                    addhistory(
                        this@ArabicSpeakToText,inputlanguagename,outputlanguagename,
                        userinputtext,result,applicationContext
                    )

                    // Any ongoing speech is stopped before the new translation is read aloud in
                    // the target language.
                    if (constants.getTts().isSpeaking) {
                        constants.getTts().stop()
                    }
                constants.forSpeak(result,outputLanguageCode,applicationContext)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

            if (constants.getTts().isSpeaking) {
                constants.getTts().stop()
        }
        // After shutdown the engine cannot speak again, so this activity's text-to-speech ends
        // here.
        constants.getTts().shutdown()
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up starts a fresh MainActivity and finishes this one instead of simply returning to the
        // previous screen.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return true
    }

    override fun onBackPressed() {
        // Back behaves the same way as Up and opens MainActivity.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
