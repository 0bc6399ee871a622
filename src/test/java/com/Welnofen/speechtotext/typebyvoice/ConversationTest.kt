/*
 * Runs one conversation session under Robolectric. It first sends a recognition during an outage,
 * then one from each microphone. It checks the toast, the stored rows with their order and view
 * types, the spoken reply, and the swap to a new speech engine. It then presses the speakmic
 * button and clears the chat through the menu and its dialog. It ends with the Up check.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.content.DialogInterface
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    @Before
    fun start() = TestSupport.appStarted()

    @Test
    fun eachMicBecomesAStoredSpokenBubbleAndClearAllEmptiesTheChat() {
        val activity = Robolectric.buildActivity(ActivityConversation::class.java).setup().get()
        val chat = activity.findViewById<RecyclerView>(R.id.recyclerView_conversation)
        val empty = activity.findViewById<TextView>(R.id.emptyconversation)
        // The screen's defaults before any selection.
        assertEquals("ar-SA", activity.inputLanguageCode)
        assertEquals("en-US", activity.outputLanguageCode)
        activity.findViewById<Spinner>(R.id.spinner1).setSelection(14)
        activity.findViewById<Spinner>(R.id.spinner2).setSelection(22)
        waitFor { true }
        assertEquals(View.VISIBLE, empty.visibility)
        // Inside withServicesDown the translation fails, so the zero count after the block shows
        // that nothing was stored.
        TestSupport.withServicesDown {
            activity.findViewById<ImageView>(R.id.micone).performClick()
            recognised(activity, "buenos días")
            waitFor { ShadowToast.getTextOfLatestToast() == "There seems to be network issue" }
        }
        assertEquals(0, query { it.ConversationDao().allConversation }.size)

        activity.findViewById<ImageView>(R.id.mictwo).performClick()
        recognised(activity, "hello world")
        // A bubble appears only after its translation returns, so the item count is polled.
        waitFor { chat.adapter?.itemCount == 1 }
        // Kept so the test can show below that the next reply shut this engine down.
        val firstEngine = SpeechConstants().getTts()
        activity.findViewById<ImageView>(R.id.micone).performClick()
        recognised(activity, "buenos días")
        waitFor { chat.adapter?.itemCount == 2 }
        assertEquals(View.GONE, empty.visibility)
        val tts = shadowOf(SpeechConstants().getTts())
        assertEquals("good morning", tts.lastSpokenText)
        // each reply binds a new engine and releases the last; once ready, it speaks the reply's language
        assertTrue(shadowOf(firstEngine).isShutdown)
        // onInit is fired by hand. SpeechConstants.onInit then sets the locale from the part of
        // the reply's code before '-', so "en-US" becomes "en".
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale("en"), tts.currentLanguage)
        val rows = query { it.ConversationDao().allConversation }
        assertEquals(listOf("hello world" to "hola Mundo", "buenos días" to "good morning"), rows.map { it.frommsg to it.tomsg })
        // The mictwo message is stored with viewtype 1 and the micone message with 0, in the order
        // spoken.
        assertEquals(listOf(1, 0), rows.map { it.viewtype })
        assertEquals(listOf("English", "Spanish"), rows.map { it.fromlanguage })
        val left = TestSupport.row(chat, 0)
        assertEquals("hola Mundo", left.findViewById<TextView>(R.id.outputmessageTextView).text.toString())

        activity.findViewById<ImageView>(R.id.speakmic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the click and an idle main looper, spinner1 holds 22, the position spinner2 was
        // given.
        assertEquals(22, activity.findViewById<Spinner>(R.id.spinner1).selectedItemPosition)
        assertEquals("en-US", activity.outputLanguageCode)

        shadowOf(activity).clickMenuItem(R.id.context_deleteall)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog empties both the adapter and the stored rows, which is checked
        // below.
        waitFor { chat.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(0, query { it.ConversationDao().allConversation }.size)
        TestSupport.assertUpOpensHome(activity)
    }
}
