/*
 * Screen that turns a picture into text and hands it on for translation. It opens an image cropper
 * as soon as it is created. When the cropped image comes back, it is shown, read by Firebase's
 * on-device text recognizer, and each recognized word is outlined on a copy of the picture. A
 * spinner picks the output language, which is stored in SpeechConstants and in the Utilities
 * preferences. The translate button passes the recognized text to Translation. When that finishes,
 * this screen returns the translation, the source text and the spinner position to its caller and
 * closes.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesMapper
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesModel
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.IOException
import java.util.Locale

class OCR : AppCompatActivity() {

    private lateinit var listLanguages: List<LanguagesModel>
    lateinit var pref: Utilities
    /**
     * Holds the whole recognized text once recognition succeeds; until then the translate button
     * sends this single-space value.
     */
    var imageText: String = " "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_main)

        // Must be set before languageSpinner, which reads the saved position from pref and whose
        // selection listener writes back to it.
        pref = Utilities(this)
        loadAds()
        // The cropper starts at once; its result arrives later in onActivityResult.
        loadCamera()
        languageSpinner()

        val translateButton = findViewById<ImageView>(R.id.translateButton)
        translateButton.setOnClickListener (object :View.OnClickListener{
            override fun onClick(view: View?) {
                val translation = Translation(this@OCR)
                // Reads imageText and the output language code at click time, so it uses whatever
                // recognition and the spinner have stored by then.
                translation.runTranslation(imageText,SpeechConstants.outputLanguageCode)

                translation.setTranslationComplete(object : Translation.TranslationComplete{
                    override fun translationCompleted(translatedText: String, language: String) {
                        val intent = Intent()
                        // Points the SpeechConstants input-language fields at the language the
                        // translation callback reports, using the list loaded by languageSpinner.
                        setInputLanguage(language)
                        intent.putExtra(SpeechConstants.resultTranslation, translatedText)
                        intent.putExtra(SpeechConstants.resultInputText, imageText)
                        // The saved position equals the current spinner choice, because
                        // onItemSelected writes it on every selection.
                        intent.putExtra(SpeechConstants.spinnerocrspos,pref.getOcrSpinnerPosition())
                        setResult(Activity.RESULT_OK, intent)
                        finish()

                    }

                })
            }

        })
    }

    private fun loadCamera() {
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the cropper are handled; other request codes just reach the
        // superclass.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri

                val bitmaps = MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                val image = findViewById<ImageView>(R.id.translationImage)
                image.setImageBitmap(bitmaps)


                // Copy of the picture on which the recognized words get outlined
                val translatedBitmap = Bitmap.createBitmap(
                    bitmaps.width,
                    bitmaps.height,
                    Bitmap.Config.ARGB_8888
                )
                // Draws into translatedBitmap; the original is painted first so the word outlines
                // end up on top of it.
                val canvas = Canvas(translatedBitmap)
                val paint = Paint()
                paint.color = Color.rgb(50, 120, 10)
                paint.strokeWidth = 2f
                // STROKE makes drawRect draw outlines only, so the words underneath stay readable.
                paint.style = Paint.Style.STROKE

                canvas.drawBitmap(bitmaps, 0f, 0f, paint)

                try {

                    // The image is read a second time from the same Uri for the recognizer; an
                    // IOException here is caught below.
                    val firebaseVisionImage = FirebaseVisionImage.fromFilePath(this, resultUri)
                    val firebaseVision: FirebaseVision = FirebaseVision.getInstance()
                    val firebaseVisionTextDetector: FirebaseVisionTextRecognizer =
                        firebaseVision.onDeviceTextRecognizer
                    // Recognition runs asynchronously, so these listeners fire after
                    // onActivityResult has returned and work on the captured canvas and image
                    // view.
                    firebaseVisionTextDetector.processImage(firebaseVisionImage)
                        .addOnSuccessListener(object : OnSuccessListener<FirebaseVisionText?> {
                            override fun onSuccess(firebaseVisionText: FirebaseVisionText?) {
                                if (firebaseVisionText != null) {
                                    Log.e("uri_", firebaseVisionText.text)
                                    // Replaces imageText with the full text, which is what the
                                    // translate button sends.
                                    imageText = firebaseVisionText.text

                                    val blocks = firebaseVisionText.textBlocks

                                    // Walks blocks, then lines, then elements, and outlines each
                                    // element's bounding box on the shared canvas.
                                    for (block in blocks) {
                                        val lines = block.lines

                                        for (line in lines) {
                                            val elements = line.elements
                                            for (element in elements) {
                                                val elementText = element.text
                                                val elementFrame = element.boundingBox
                                                canvas.drawRect(
                                                    elementFrame!!,
                                                    paint
                                                )
                                                Log.d("uri_", elementText)

                                            }
                                        }
                                    }

                                    // The view changes to the outlined copy only after every box
                                    // is drawn; on failure the plain crop stays and imageText
                                    // keeps its earlier value.
                                    image.setImageBitmap(translatedBitmap)
                                }
                            }
                        })
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(e: java.lang.Exception) {
                                Log.d("uri_", e.toString())

                            }
                        })

                    Log.d("result", result.toString())
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else {
                // Cancelling the crop, or a crop that failed, closes this screen, because there is
                // nothing to recognize.
                finish()

            }
        }
    }

    /**
     * Matches language as a case-insensitive substring of each language code, and the loop never
     * stops early. If "en" matched both "en-US" and a later "en-GB", the later entry would be the
     * one left in SpeechConstants. If nothing matches, the input-language fields stay unchanged.
     */
    fun setInputLanguage(language: String) {
        listLanguages.forEachIndexed { indexes, languagesModel ->
            if(languagesModel.languagecode.toLowerCase().contains(language.toLowerCase())){
                SpeechConstants.inputLanguageName = languagesModel.languagename
                SpeechConstants.inputLanguageCode = languagesModel.languagecode
                SpeechConstants.lastInputLanguagePosition = indexes
            }
        }
    }

    /**
     * Names are added in list order, so a spinner position indexes listLanguages directly.
     */
    private fun languageSpinner() {
        listLanguages = LanguagesMapper(this).loadAndParseLanguages()
        val input = mutableListOf<String?>()
        listLanguages.forEach {
            input.add(it.languagename)
        }
        ArrayAdapter<String>(
            this@OCR,
            R.layout.spinner_item_layout,
            input
        ).also {
            it.setDropDownViewResource(R.layout.spinner_item_layout)
            findViewById<Spinner>(R.id.outputLanguageSpinner).adapter = it
        }
        findViewById<Spinner>(R.id.outputLanguageSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The position is stored both for this session and in preferences, so the
                // translate result and later visits see the same choice.
                SpeechConstants.lastOutputLanguagePosition = position
                pref.setOcrSpinnerPosition(position)
                SpeechConstants.outputLanguageName =  listLanguages[position].languagename
                SpeechConstants.outputLanguageCode = listLanguages[position].languagecode
                setImage(SpeechConstants.outputLanguageName, findViewById<ImageView>(R.id.outputLanguageFlag))
            }
        }
        // Restores the saved choice; the selection listener then fills the output language fields
        // and sets the flag.
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(pref.getOcrSpinnerPosition())


    }    private fun setImage(languageName: String, flag: ImageView) {
        // Finds a drawable named after the lowercased language name, e.g. "English" becomes
        // "english". Locale.ENGLISH keeps that lowercasing the same on every device locale.
        flag.setImageDrawable(
            resources.getDrawable(
               resources.getIdentifier(languageName.toLowerCase(Locale.ENGLISH), "drawable", getPackageName()),
               theme
           )
        )
    }

    private fun loadAds() {
        // Gives showBanner the frame this screen reserves for its banner.
        val adsLayout = findViewById<FrameLayout>(R.id.ocradView)
        showBanner(this, adsLayout)
    }
}
