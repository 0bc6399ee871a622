/*
 * Lets the user choose a source and a target language, enter text by typing or by speech
 * recognition, translate it, and copy, share, speak, clear or swap the two texts. The language
 * list is loaded once in initWidgets. Both spinners' selection listeners keep the language codes,
 * names and flag images in step, save the chosen positions through Utilities, and copy the codes
 * into static fields on SpeechConstants. A translation starts either from the translate button
 * through userInputTranslation or from a speech result in onActivityResult. Each path builds a
 * Translation, runs it, and registers a callback that shows the result and inserts a history row
 * on a background thread. The TTS engine held by SpeechConstants is initialised in onCreate and
 * shut down in onDestroy.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton
import com.Welnofen.speechtotext.typebyvoice.adapter.Bounce
import com.Welnofen.speechtotext.typebyvoice.extensions.*
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesMapper
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesModel
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.HistoryModel
import org.jetbrains.anko.doAsync
import java.util.Locale

class ActivityTranslation : AppCompatActivity() {

    /**
     * Assigned in onCreate before initWidgets, because the spinner listeners dereference it with
     * !! as soon as a selection is made.
     */
    var prefs: Utilities? = null

    private val constants = SpeechConstants()

    /**
     * Holds the same order as the spinner items, since both adapters are built from its names, so
     * a spinner position is also an index into this list.
     */
    private lateinit var listLanguages: List<LanguagesModel>

    /**
     * Request code passed to the speech recognizer and checked again in onActivityResult to pick
     * out its result.
     */
    private val REQCODESPEECHINPUT = 100
    /**
     * Null until a spinner listener first fires. After that it is passed to the recognizer, to TTS
     * and to Translation.
     */
    var inputLanguageCode: String? = null
    var outputLanguageCode: String? = null

    /**
     * Set only by the spinner listeners and read by addhistory, so it must be set before any
     * translation completes.
     */
    lateinit var inputlanguagename: String
    lateinit var outputlanguagename: String
    /**
     * Each view is looked up on first access, which is only valid after setContentView has run in
     * onCreate.
     */
    private val copyinputtext by lazy { findViewById<ImageView>(R.id.copyinputtext) }
    private val copyresult by lazy { findViewById<ImageView>(R.id.copyresult) }
    private val shareuserinput by lazy { findViewById<ImageView>(R.id.shareuserinput) }
    private val shareresult by lazy { findViewById<ImageView>(R.id.shareresult) }
    private val speakresult by lazy { findViewById<ImageView>(R.id.speakresult) }
    private val speakuserinput by lazy { findViewById<ImageView>(R.id.speakuserinput) }
    private val speakmic by lazy { findViewById<ImageView>(R.id.speakmic) }
    private val deleteinputtext by lazy { findViewById<ImageView>(R.id.deleteinputtext) }
    private val deleteoutputresult by lazy { findViewById<ImageView>(R.id.deleteoutputresult) }
    private val swapbtn by lazy { findViewById<ImageView>(R.id.swapbtn) }
    private val translate by lazy { findViewById<ImageView>(R.id.translate) }
    private val inputtextuser by lazy { findViewById<EditText>(R.id.inputtextuser) }
    private val translateresulttext by lazy { findViewById<TextView>(R.id.translateresulttext) }
    private val inputlanguagespinner by lazy { findViewById<Spinner>(R.id.inputlanguagespinner) }
    private val outputlangaugespinner by lazy { findViewById<Spinner>(R.id.outputlangaugespinner) }
    private val inputflagname by lazy { findViewById<TextView>(R.id.inputflagname) }
    private val outflagname by lazy { findViewById<TextView>(R.id.outflagname) }
    private val inputflag by lazy { findViewById<ImageView>(R.id.inputflag) }
    private val flagoutput by lazy { findViewById<ImageView>(R.id.flagoutput) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.translation_main)
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, localClassName)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        interstitialAdsEven(this)
        // The TTS engine is initialised here so the speak buttons can use it, and prefs is created
        // before initWidgets restores the saved spinner positions.
        constants.ttsInitialization(applicationContext)
        prefs = Utilities(applicationContext)
        initWidgets()

        copyinputtext.setOnClickListener {
            animateButtons(it as ImageView)
            // With an empty field the button only animates and copies nothing. The share and
            // delete buttons below follow the same rule.
            if (inputtextuser.length() > 0)
                copyText(this, inputtextuser.text.toString())
        }
        copyresult.setOnClickListener {
            animateButtons(it as ImageView)
            if (translateresulttext.length() > 0)
                copyText(this, translateresulttext.text.toString())
        }
        shareuserinput.setOnClickListener {
            animateButtons(it as ImageView)
            if (inputtextuser.length() > 0)
                shareText(this, inputtextuser.text.toString())
        }
        shareresult.setOnClickListener {
            animateButtons(it as ImageView)
            if (translateresulttext.length() > 0)
                shareText(this, translateresulttext.text.toString())
        }
        speakresult.setOnClickListener {
            // Any utterance in progress is stopped first, and then the current result text is
            // spoken with the output language code.
            if (constants.getTts().isSpeaking) constants.getTts().stop()
            constants.forSpeak(
                translateresulttext.text.toString(),
                outputLanguageCode, applicationContext
            )
        }
        speakuserinput.setOnClickListener {
            if (constants.getTts().isSpeaking) constants.getTts().stop()
            constants.forSpeak(inputtextuser.text.toString(), inputLanguageCode, applicationContext)
        }
        speakmic.setOnClickListener {
            animateButtons(it as ImageView)
            promptSpeechInput()
        }
        deleteinputtext.setOnClickListener {
            animateButtons(it as ImageView); if (inputtextuser.length() > 0) inputtextuser.text.clear()
        }
        deleteoutputresult.setOnClickListener {
            animateButtons(it as ImageView)
            if (translateresulttext.length() > 0) translateresulttext.text = ""
        }
        swapbtn.setOnClickListener { swapSelection() }
        translate.setOnClickListener {
            // The length check runs on the untrimmed text, so input of only spaces, for example "
            // ", passes it and is sent as an empty string after trim.
            hideKeyBoard(this,it)
            if (inputtextuser.length() > 0)
                userInputTranslation(inputtextuser.text.toString().trim())
        }
        val framelayout = findViewById<FrameLayout>(R.id.maintranslationscreenbanner)
        showBanner(this, framelayout)
    }

    /**
     * Swaps the spinner positions, the language codes and the two texts. For example, if input is
     * at position 3 with code A and output at 7 with code B, the result is input at 7 with B and
     * output at 3 with A. The codes are swapped directly here, and when the listeners later fire
     * for the new positions they write the same values.
     */
    private fun swapSelection() {
        val currentinputitem = inputlanguagespinner.selectedItemPosition
        inputlanguagespinner.setSelection(outputlangaugespinner.selectedItemPosition)
        outputlangaugespinner.setSelection(currentinputitem)
        val cd = inputLanguageCode
        inputLanguageCode = outputLanguageCode
        outputLanguageCode = cd

        //text swap
        val restext: String = translateresulttext.text.toString()
        translateresulttext.text = inputtextuser.text
        inputtextuser.setText(restext)
    }

    /**
     * Plays the bounce animation for 1000 ms, with Bounce(0.2, 20.0) in place of the interpolator
     * loaded from the resource.
     */
    private fun animateButtons(view: ImageView) {
        val bs = AnimationUtils.loadAnimation(this, R.anim.bounce)
        bs.duration = 1000
        val interpolator = Bounce(0.2, 20.0)
        bs.interpolator = interpolator
        view.startAnimation(bs)
    }

    /**
     * Asks for free-form recognition in the current input language and shows a prompt. If no
     * activity on the device can handle the intent, starting it throws and a toast appears
     * instead.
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
            startActivityForResult(intent, REQCODESPEECHINPUT)
        } catch (e: Exception) {
            showToast(this, getString(R.string.speech_not_supported))
        }
    }

    /**
     * Handles only the speech request, and only when the recognizer returned RESULT_OK with data.
     * The first entry of EXTRA_RESULTS is used as the input text, with the cursor moved to its
     * end, and it is translated straight away. Here "0" shows the API error string, "2" only shows
     * a toast, and any other result is displayed and saved to history. The interstitial call runs
     * for every successful recognizer return, even when the result list is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQCODESPEECHINPUT) {
            if (resultCode == RESULT_OK && data != null) {
                val result: List<String>? =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                if (result != null) {
                    // Captured so that the callback saves the recognised text, even if the user
                    // edits the field before translation completes.
                    val translationInputText = result[0]
                    inputtextuser.setText(result[0])
                    inputtextuser.setSelection(inputtextuser.length())
                    val translation = Translation(this)
                    translation.runTranslation(
                        result[0],
                        outputLanguageCode,
                        inputLanguageCode
                    )
                    translation.setTranslationComplete(object : Translation.TranslationComplete {
                        override fun translationCompleted(s: String, language: String) {
                            when (s) {
                                "0" -> translateresulttext.text = resources.getString(R.string.apierror)
                                "2" -> showToast(this@ActivityTranslation, "failed to translate")
                                else -> {
                                    translateresulttext.text = s

                                    addhistory(
                                        inputlanguagename,
                                        outputlanguagename,
                                        translationInputText,
                                        s
                                    )
                                }
                            }
                        }
                    })
                }
                interstitialAdsOdd(this)
            }
        }
    }

    /**
     * Builds a HistoryModel from the two language names and texts and inserts it through the Room
     * DAO inside doAsync. This keeps the database write off the main thread, where Room rejects
     * queries by default.
     */
    fun addhistory(fromLang: String, toLanguage: String, fromtext: String, toText: String) {
        doAsync {

            val historyModel =
                HistoryModel(null, fromLang, toLanguage, fromtext, toText, "0")
            val historyDao = AppDatabase.getInstance(this@ActivityTranslation).HistoryDao()
            historyDao.insert(historyModel)
        }
    }

    /**
     * Builds both spinners from one name list, attaches the listeners, and only then restores the
     * saved positions. Because of that order, the restored selections drive the listeners that set
     * the codes, names and flags.
     */
    private fun initWidgets() {
        listLanguages = LanguagesMapper(applicationContext).loadAndParseLanguages()
        val languageName = listLanguages.map { it.languagename }
        val inputLanguageSpinnerAdapter: ArrayAdapter<String> =
            ArrayAdapter(applicationContext, R.layout.spinner_item_layout, languageName)
        inputlanguagespinner.adapter = inputLanguageSpinnerAdapter
        val outputLanguageSpinnerAdapter: ArrayAdapter<String> =
            ArrayAdapter(applicationContext, R.layout.spinner_item_layout, languageName)
        outputlangaugespinner.adapter = outputLanguageSpinnerAdapter
        //listner
        inputlanguagespinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                (parent.getChildAt(0) as TextView?)?.setTextColor(Color.BLACK) //set color of selected item
                prefs!!.setFromLanguagePosition(position) //get the position of selected language position
                inputLanguageCode = listLanguages[position].languagecode

                // Also mirrored into the static field on SpeechConstants so code outside this activity
                // sees the current input language.
                SpeechConstants.inputLanguageCode = inputLanguageCode!!
                inputlanguagename = inputlanguagespinner.getItemAtPosition(position).toString()
                inputflagname.text = inputlanguagename
                try {
                    // The flag drawable is found by the lowercased language name. For example,
                    // "English" looks up a drawable named english, so the resource names must
                    // match the list's names.
                    val mDrawableName: String =
                        inputlanguagespinner.getItemAtPosition(position).toString()
                            .toLowerCase(Locale.ENGLISH)

                    val resID = resources.getIdentifier(mDrawableName, "drawable", packageName)
                    inputflag.setImageResource(resID)
                } catch (e: Exception) {
                    e.printStackTrace()
                } //show the flags based on the selected language
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        outputlangaugespinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                (parent.getChildAt(0) as TextView?)?.setTextColor(Color.BLACK)
                // Mirrors the input listener for the target side: it saves the position, sets the
                // code and name, fills the static SpeechConstants field, and loads the flag.
                prefs!!.setToLanguagePosition(position) //get the position of selected language position
                outputLanguageCode = listLanguages[position].languagecode
                outputlanguagename = outputlangaugespinner.getItemAtPosition(position).toString()
                outflagname.text = outputlanguagename
                SpeechConstants.outputLanguageCode = outputLanguageCode!!
                try {
                    val mDrawableName: String =
                        outputlangaugespinner.getItemAtPosition(position).toString()
                            .toLowerCase(Locale.ENGLISH)
                    val resID = resources.getIdentifier(mDrawableName, "drawable", packageName)
                    flagoutput.setImageResource(resID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        inputlanguagespinner.setSelection(prefs!!.getFromLanguagePosition())
        outputlangaugespinner.setSelection(prefs!!.getToLanguagePosition())
    }

    /**
     * Translates typed text using the application context. Unlike the speech path, the
     * interstitial is shown only when the translation succeeds.
     */
    private fun userInputTranslation(userinputtext: String) {
      val  translation = Translation(applicationContext)
        translation.runTranslation(
            userinputtext,
            outputLanguageCode,
            inputLanguageCode
        )

        translation.setTranslationComplete(object : Translation.TranslationComplete {
            override fun translationCompleted(s: String, language: String) {
                // "0" and "2" are treated as failure on this path; every other result is shown and
                // written to history.
                if (s == "0" || s == "2") {


                    translateresulttext.text =
                        resources.getString(R.string.apierror)


                } else {

                    translateresulttext.text = s

                    addhistory(
                        inputlanguagename,
                        outputlanguagename,
                        userinputtext,
                        s
                    )
                    interstitialAdsOdd(this@ActivityTranslation)
                }

            }
        })

    }

    /**
     * stop halts speech in progress and shutdown releases the TTS engine held by SpeechConstants.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (constants.getTts().isSpeaking) {
            constants.getTts().stop()
        }
        constants.getTts().shutdown()
    }

    /**
     * Back and Up both start MainActivity explicitly and finish this activity, instead of
     * returning through the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return true
    }


}
