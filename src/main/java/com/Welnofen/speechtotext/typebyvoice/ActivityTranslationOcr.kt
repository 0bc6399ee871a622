/*
 * Runs a screen that sends the user to the OCR activity to capture text from the camera, then
 * shows the recognized input text and its translation, which the user can speak, copy, share,
 * clear or translate again. Both language spinners share one adapter built from listLanguages, so
 * a spinner position indexes that list directly. The spinner listeners keep inputLanguageCode and
 * outputLanguageCode in step with the selections and save the positions in prefs. If the camera
 * permission is missing it is requested before the OCR activity starts, and the OCR result comes
 * back through onActivityResult. The text-to-speech engine is initialized in onCreate and shut
 * down in onDestroy.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton
import com.Welnofen.speechtotext.typebyvoice.adapter.Bounce
import com.Welnofen.speechtotext.typebyvoice.extensions.addhistory
import com.Welnofen.speechtotext.typebyvoice.extensions.copyText
import com.Welnofen.speechtotext.typebyvoice.extensions.shareText
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesMapper
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesModel
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage

import java.util.Locale

class ActivityTranslationOcr : AppCompatActivity() {

    /**
     * Set back to false when both text fields are cleared.
     */
    var isusertypedtext = false
    /**
     * Both codes come from the listLanguages entry at the selected spinner position and stay null
     * until a spinner reports a selection; they are passed to Translation, to speech and swapped
     * by swapSelection.
     */
    var inputLanguageCode: String? = null
    var outputLanguageCode: String? = null
    /**
     * Filled in initWidgets in the same order as the spinner adapter, so a spinner position is a
     * valid index here.
     */
    private lateinit var listLanguages: List<LanguagesModel>
    private val firebaseLanguageIdentification =
        FirebaseNaturalLanguage.getInstance().languageIdentification
    /**
     * Holds only the camera permission; allPermissionsGranted checks each entry.
     */
    private val REQUIREDPERMISSIONS: Array<String> =
        arrayOf(Manifest.permission.CAMERA)
    private val constants = SpeechConstants()
    /**
     * Created in onCreate before initWidgets reads the saved spinner positions from it, which is
     * why later uses can apply !!.
     */
    var prefs: Utilities? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_translation)
        FirebaseAnalyticsSingleton.sendScreenAnalytics(this, localClassName)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Text-to-speech must be set up before the speak button is used.
        constants.ttsInitialization(applicationContext)
        prefs = Utilities(applicationContext)
        // Must run after prefs is assigned, and it fills listLanguages before any spinner listener
        // indexes into it.
        initWidgets()

        findViewById<ImageView>(R.id.copttext).setOnClickListener {
            // An empty output field makes the copy click do nothing.
            if (findViewById<EditText>(R.id.outputresult).text.isNotEmpty()) {
                copyText(this@ActivityTranslationOcr,
                    findViewById<EditText>(R.id.outputresult).text.toString()
                )
            }
        }
        findViewById<ImageView>(R.id.sharetext).setOnClickListener {
            val share = findViewById<ImageView>(R.id.sharetext)
            animateButtons(share)
            if (findViewById<EditText>(R.id.outputresult).text.isNotEmpty()) {
                shareText(this@ActivityTranslationOcr,
                    findViewById<EditText>(R.id.outputresult).text.toString(),
                )
            }
        }
        findViewById<ImageView>(R.id.speak).setOnClickListener {
            val speak = findViewById<ImageView>(R.id.speak)
            animateButtons(speak)
            // Any speech still playing is stopped so the output text is read fresh in
            // outputLanguageCode.
            if (constants.getTts().isSpeaking) {
                constants.getTts().stop()
            }
            constants.forSpeak(findViewById<EditText>(R.id.outputresult).text.toString(),
                outputLanguageCode,
              this@ActivityTranslationOcr
            )
        }
        findViewById<ImageView>(R.id.cleartextinputoutput).setOnClickListener {
            val cleartext = findViewById<ImageView>(R.id.cleartextinputoutput)
            animateButtons(cleartext)
            // The input field is cleared too, so a later output-language change finds empty input
            // and does not translate again.
            findViewById<TextView>(R.id.inputtextocr).text = ""
            findViewById<EditText>(R.id.outputresult).text.clear()
            isusertypedtext = false
        }

        findViewById<ImageView>(R.id.ocrcamera).setOnClickListener {
            // While this flag is true, only a toast is shown and the camera is not opened; the
            // same flag decides whether the camera opens automatically at startup.
            if (prefs!!.getIsOcrUsedFirstTime()) {
                showToast(this@ActivityTranslationOcr,
                    "subscribe to enjoy image to text"
                )
            } else {
                val cameraopen = findViewById<ImageView>(R.id.ocrcamera)
                animateButtons(cameraopen)
                opencamera()
            }
        }
        findViewById<Spinner>(R.id.inputlanguagespinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The spinner's first child is the view showing the current choice; it is
                // recolored, and the nullable cast covers the case where that child is not there
                // yet.
                val textView = parent.getChildAt(0) as TextView?
                textView?.setTextColor(Color.BLACK)
                // Saving the position lets initWidgets restore it on the next launch.
                prefs!!.setFromLanguagePosition(position)
                inputLanguageCode = listLanguages[position].languagecode
                findViewById<TextView>(R.id.inputflagname).text =
                    findViewById<Spinner>(R.id.inputlanguagespinner).getItemAtPosition(position).toString()

                // The flag drawable is looked up by the lowercase language name, so a spinner item
                // "French" needs a drawable named "french".
                val flagidnumber = resources.getIdentifier(
                    findViewById<Spinner>(R.id.inputlanguagespinner).getItemAtPosition(position).toString()
                        .lowercase(Locale.ENGLISH), "drawable", packageName
                )
                findViewById<ImageView>(R.id.inputflagoffline).setImageResource(flagidnumber)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        findViewById<Spinner>(R.id.outputlangaugespinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val textView = parent.getChildAt(0) as TextView?
                textView?.setTextColor(Color.WHITE)
                prefs!!.setToLanguagePosition(position)
                outputLanguageCode = listLanguages[position].languagecode
                findViewById<TextView>(R.id.outputflagname).text =
                    findViewById<Spinner>(R.id.outputlangaugespinner).getItemAtPosition(position).toString()

                val flagidnumber = resources.getIdentifier(
                    findViewById<Spinner>(R.id.outputlangaugespinner).getItemAtPosition(position).toString()
                        .lowercase(Locale.ENGLISH), "drawable", packageName
                )
                findViewById<ImageView>(R.id.outputflagoffline).setImageResource(flagidnumber)
                // Changing the target language translates the existing input again; empty input is
                // skipped.
                if (findViewById<TextView>(R.id.inputtextocr).text.isNotEmpty()) {
                    userInputTranslation(findViewById<TextView>(R.id.inputtextocr).text.toString())
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        findViewById<LottieAnimationView>(R.id.swapview).setOnClickListener {
            swapSelection()
        }
        // The camera opens as soon as the screen starts unless the first-use flag is set.
        if (!prefs!!.getIsOcrUsedFirstTime()) {
            opencamera()
        }

        val adaView = findViewById<FrameLayout>(R.id.adViewTranslationocr)
        showBanner(this, adaView)
    }

    /**
     * Builds a new Translation for each request and passes the output code before the input code.
     * A result of "0" is treated as failure and replaced by the apierror string.
     */
    private fun userInputTranslation(userinputtext: String) {
        Translation(this.applicationContext).apply {
            runTranslation(userinputtext, outputLanguageCode,inputLanguageCode)
            setTranslationComplete(object : Translation.TranslationComplete {
                override fun translationCompleted(translation: String, language: String) {
                    if (translation == "0") {
                        findViewById<EditText>(R.id.outputresult).setText(resources.getString(R.string.apierror))
                    } else {
                        findViewById<EditText>(R.id.outputresult).setText(translation)
                    }
                }
            })
        }
    }

    /**
     * Only a successful result for the OCR request code is handled; cancelled or other results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OCRRequestCode is the request code passed to startActivityForResult in opencamera and
        // onRequestPermissionsResult.
        if (requestCode == SpeechConstants.OCRRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val value = data!!.getStringExtra(SpeechConstants.resultTranslation)
                val inputText = data.getStringExtra(SpeechConstants.resultInputText)
                // Fallback spinner position used when the OCR result carries no position extra.
                val defaultpositionofspinner = 14
                val outputSpinnerDefaultValue = data.getIntExtra(
                    SpeechConstants.spinnerocrspos,
                    defaultpositionofspinner
                )
                // Setting the selection lets the output spinner listener update
                // outputLanguageCode, the flag name and the flag image.
                findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(
                    outputSpinnerDefaultValue
                )

                // The string "0" marks a failed translation. The input text is shown in both
                // cases, but history is saved only on success.
                if (value.equals("0")) {
                    findViewById<EditText>(R.id.outputresult).setText("There seems to be network issue")
                    findViewById<TextView>(R.id.inputtextocr).setText(inputText)
                } else {
                    findViewById<EditText>(R.id.outputresult).setText(value)
                    findViewById<TextView>(R.id.inputtextocr).setText(inputText)
                    findViewById<EditText>(R.id.outputresult).movementMethod = ScrollingMovementMethod()

                    addhistory(this,"", "", inputText!!, value!!,this)
                }
                // Language identification returns "und" when it cannot decide. In that case the
                // flag name keeps the spinner's language name; otherwise it is replaced by the
                // detected code.
                firebaseLanguageIdentification.identifyLanguage(inputText!!)
                    .addOnSuccessListener { languageCode ->
                        if (languageCode != "und") {
                            findViewById<TextView>(R.id.inputflagname).setText(languageCode)
                        }
                    }
            }
        }
    }

    /**
     * Swaps the two spinner positions and the two language codes. For example, input at position 3
     * and output at 7 becomes input 7 and output 3. The codes are swapped directly as well as
     * through the listeners that react to the new selections.
     */
    private fun swapSelection() {
        findViewById<LottieAnimationView>(R.id.swapview).playAnimation()
        val inputSelectedIndex = findViewById<Spinner>(R.id.inputlanguagespinner)
            .selectedItemPosition
        findViewById<Spinner>(R.id.inputlanguagespinner).setSelection(
            findViewById<Spinner>(R.id.outputlangaugespinner).selectedItemPosition
        )
        findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(inputSelectedIndex)
        val tempOutputLanguage = inputLanguageCode
        inputLanguageCode = outputLanguageCode
        outputLanguageCode = tempOutputLanguage

    }
    /**
     * Builds the language-name list in listLanguages order, gives both spinners the same adapter
     * and restores the saved positions from prefs.
     */
    private fun initWidgets() {
        val listlang = ArrayList<String>()

        listLanguages = LanguagesMapper(this).loadAndParseLanguages()
        listLanguages.map {listlang.add(it.languagename) }
        val adapter = ArrayAdapter(applicationContext, R.layout.spinner_item_layout, listlang)
        findViewById<Spinner>(R.id.inputlanguagespinner).adapter = adapter
        findViewById<Spinner>(R.id.outputlangaugespinner).adapter = adapter
        findViewById<Spinner>(R.id.inputlanguagespinner).setSelection(prefs!!.getFromLanguagePosition())
        findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(prefs!!.getToLanguagePosition())

    }

    /**
     * With permission granted, the OCR activity starts at once. Otherwise the permission is
     * requested on API 23 and above. Below that, permissions are granted at install, so the first
     * branch applies.
     */
    private fun opencamera() {
        if (allPermissionsGranted()) {
            val intent = Intent(this, OCR::class.java)
            startActivityForResult(intent, SpeechConstants.OCRRequestCode)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(REQUIREDPERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
    }

    /**
     * After the permission dialog, the check is made again through allPermissionsGranted instead
     * of reading grantResults, and OCR starts only if the check passes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // REQUEST_CODE_PERMISSIONS (10) is kept apart from the activity request code OCRRequestCode.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                val intent = Intent(this, OCR::class.java)
                startActivityForResult(intent, SpeechConstants.OCRRequestCode)
            } else {
                showToast(this, "Permission not granted")
            }
        }
    }

    /**
     * Returns true only when every entry in REQUIREDPERMISSIONS is granted.
     */
    private fun allPermissionsGranted() = REQUIREDPERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Speech is stopped before shutdown, and shutdown releases the text-to-speech engine when the
     * screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(constants.getTts().isSpeaking) {
            constants.getTts().stop()
        }
        constants.getTts().shutdown()
    }

    /**
     * Loads the bounce animation, replaces its interpolator with Bounce, and runs it for 1000 ms
     * on the given button.
     */
    private fun animateButtons(button: ImageView) {
        val myAnim =
            AnimationUtils.loadAnimation(this, R.anim.bounce)

        // Use custom animation interpolator to achieve the bounce effect
        val interpolator = Bounce(0.2, 20.0)
        myAnim.duration = 1000
        myAnim.interpolator = interpolator

        // Animate the button
        button.startAnimation(myAnim)
    }
    /**
     * Back starts MainActivity and finishes this screen instead of simply popping it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * The up button behaves the same as back and returns true to mark the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return true
    }
    companion object {

        private const val REQUEST_CODE_PERMISSIONS = 10
    }

}
