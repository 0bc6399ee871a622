package com.Welnofen.speechtotext.typebyvoice

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.Welnofen.speechtotext.typebyvoice.TestSupport.query
import com.Welnofen.speechtotext.typebyvoice.TestSupport.recognised
import com.Welnofen.speechtotext.typebyvoice.TestSupport.waitFor
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typed and spoken text translation through the stand-in service, and Arabic speech. */
@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    /**
     * Positions in the language spinners, as setSelection and selectedItemPosition use them.
     */
    private val english = 14
    private val spanish = 22

    @Before
    fun start() = TestSupport.appStarted()

    private fun translationScreen(): ActivityTranslation {
        val activity = Robolectric.buildActivity(ActivityTranslation::class.java).setup().get()
        // The output language is set, then the looper is idled so the spinner's selection handling
        // runs before anything is typed.
        activity.findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(spanish)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads, through Robolectric's shadow, the last text spoken on the TextToSpeech that
     * SpeechConstants gives.
     */
    private fun lastSpoken(): String? = shadowOf(SpeechConstants().getTts()).lastSpokenText

    @Test
    fun typedTextIsTranslatedShownAndSaved() {
        val activity = translationScreen()
        val result = activity.findViewById<TextView>(R.id.translateresulttext)
        activity.findViewById<ImageView>(R.id.translate).performClick()
        // Idles the looper once: with an empty input, translate must leave the result empty.
        waitFor { true }
        assertEquals("", result.text.toString())

        activity.findViewById<EditText>(R.id.inputtextuser).setText("hello world")
        activity.findViewById<ImageView>(R.id.translate).performClick()
        waitFor { result.text.isNotEmpty() }
        assertEquals("hola Mundo", result.text.toString())
        // The history row is saved asynchronously after the result appears, unstarred ("0").
        waitFor { query { it.HistoryDao().getAll() }.isNotEmpty() }
        val row = query { it.HistoryDao().getAll() }.single()
        assertEquals(listOf("English", "Spanish", "hello world", "hola Mundo", "0"),
            listOf(row.fromlanguage, row.tolanguage, row.fromtext, row.totext, row.isfav))

        activity.findViewById<ImageView>(R.id.speakresult).performClick()
        assertEquals("hola Mundo", lastSpoken())
        // Swap exchanges both the texts and the languages, so the input side becomes Spanish with
        // code "es-ES".
        activity.findViewById<ImageView>(R.id.swapbtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hola Mundo", activity.findViewById<EditText>(R.id.inputtextuser).text.toString())
        assertEquals("hello world", result.text.toString())
        assertEquals(spanish, activity.findViewById<Spinner>(R.id.inputlanguagespinner).selectedItemPosition)
        assertEquals("es-ES", activity.inputLanguageCode)

        activity.findViewById<ImageView>(R.id.deleteoutputresult).performClick()
        assertEquals("", result.text.toString())
    }

    @Test
    fun spokenTextFillsTheFieldAndIsTranslated() {
        val activity = translationScreen()
        // The mic starts the speech recognizer, which recognised then answers with "good morning".
        activity.findViewById<ImageView>(R.id.speakmic).performClick()
        recognised(activity, "good morning")
        assertEquals("good morning", activity.findViewById<EditText>(R.id.inputtextuser).text.toString())
        val result = activity.findViewById<TextView>(R.id.translateresulttext)
        waitFor { result.text.isNotEmpty() }
        assertEquals("buenos días", result.text.toString())
    }

    @Test
    fun serviceDownShowsTheErrorAndSavesNothing() {
        val activity = translationScreen()
        activity.findViewById<EditText>(R.id.inputtextuser).setText("hello world")
        val result = activity.findViewById<TextView>(R.id.translateresulttext)
        // The click and the wait both happen while the services are stopped; they restart on the
        // same port afterwards.
        TestSupport.withServicesDown {
            activity.findViewById<ImageView>(R.id.translate).performClick()
            waitFor { result.text.isNotEmpty() }
        }
        // The api error text is shown as the result, and no history row is saved.
        assertEquals(activity.getString(R.string.apierror), result.text.toString())
        assertEquals(0, query { it.HistoryDao().getAll() }.size)
    }

    @Test
    fun arabicSpeechIsAppendedTranslatedSavedAndSpoken() {
        val screen = Robolectric.buildActivity(ArabicSpeakToText::class.java).setup()
        val activity = screen.get()
        // The Arabic screen translates into US English by default.
        assertEquals("en-US", activity.outputLanguageCode)
        activity.findViewById<ImageView>(R.id.speakmic).performClick()
        recognised(activity, "مرحبا")
        val result = activity.findViewById<TextView>(R.id.translateresulttext)
        waitFor { result.text.isNotEmpty() }
        // The stand-in has no Arabic pair, so the text comes back unchanged.
        assertEquals("مرحبا", result.text.toString())
        // The result is spoken without any tap.
        assertEquals("مرحبا", lastSpoken())
        waitFor { query { it.HistoryDao().getAll() }.isNotEmpty() }
        assertEquals("Arabic", query { it.HistoryDao().getAll() }.single().fromlanguage)

        activity.findViewById<ImageView>(R.id.speakmic).performClick()
        // The leading space is kept, and the new text is appended to the input, giving "مرحبا
        // شكرا".
        recognised(activity, " شكرا")
        waitFor { activity.findViewById<TextView>(R.id.inputtextuser).text.toString() == "مرحبا شكرا" }
        activity.findViewById<ImageView>(R.id.speakuserinput).performClick()
        assertEquals("مرحبا شكرا", lastSpoken())
        // Destroying the screen must shut the shared TextToSpeech down.
        screen.destroy()
        assertTrue(shadowOf(SpeechConstants().getTts()).isShutdown)
    }
}
