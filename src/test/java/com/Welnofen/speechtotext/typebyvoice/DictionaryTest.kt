/*
 * Exercises the dictionary screen under Robolectric, covering typed and spoken lookups, the
 * not-found image for an unknown word and for an empty answer, and the network-failure toast. It
 * also checks how DictionaryAdapter lays out each part of speech. Each test builds a fresh
 * ActivityDictionary after TestSupport.appStarted. search fills the field and clicks submit, and
 * chips reads the synonym views from a row's grid. Results arrive asynchronously, so each check
 * polls with waitFor before asserting.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Welnofen.speechtotext.typebyvoice.TestSupport.recognised
import com.Welnofen.speechtotext.typebyvoice.TestSupport.row
import com.Welnofen.speechtotext.typebyvoice.TestSupport.waitFor
import com.Welnofen.speechtotext.typebyvoice.dictionary.ActivityDictionary
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DictionaryTest {
    /**
     * Rebuilt in start before each test, so no screen state carries over between tests.
     */
    private lateinit var activity: ActivityDictionary

    @Before
    fun start() {
        TestSupport.appStarted()
        activity = Robolectric.buildActivity(ActivityDictionary::class.java).setup().get()
    }

    private fun search(word: String) {
        activity.findViewById<EditText>(R.id.searchword).setText(word)
        activity.findViewById<ImageView>(R.id.querysubmit).performClick()
    }

    /**
     * Returns the chip texts in grid order. Every child is cast to TextView, so any other view
     * type there throws ClassCastException.
     */
    private fun chips(row: View): List<String> {
        val grid = row.findViewById<GridLayout>(R.id.synonymslayout)
        return (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aWordShowsItsMeaningsByPartOfSpeech() {
        search("dog")
        val word = activity.findViewById<TextView>(R.id.word)
        waitFor { word.text.isNotEmpty() }
        // The headword is upper-cased, so "dog" is shown as "DOG".
        assertEquals("DOG", word.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.wordandoriglayout).visibility)
        val row = row(activity.findViewById(R.id.dictrecyclerview), 0)
        // Each part of speech has its own prefix, "* " for Noun and "v- " for Verb, and one line
        // in the type view.
        assertEquals("* Noun \nv- Verb \n", row.findViewById<TextView>(R.id.type).text.toString())
        val definitions = row.findViewById<TextView>(R.id.defination).text.toString()
        assertTrue(definitions.startsWith("* a member of the genus Canis"))
        assertTrue(definitions.contains("v- go after with the intent to catch"))
        assertTrue(row.findViewById<TextView>(R.id.example).text.contains("* the dog barked all night."))
        assertTrue(chips(row).containsAll(listOf("*domestic dog", "*frankfurter", "v- chase")))
    }

    @Test
    fun aSpokenWordIsLookedUpByItsFirstWord() {
        activity.findViewById<ImageView>(R.id.speakmic).performClick()
        // Only the first recognised word is searched, so "cat sat" shows CAT.
        recognised(activity, "cat sat")
        val word = activity.findViewById<TextView>(R.id.word)
        waitFor { word.text.isNotEmpty() }
        assertEquals("CAT", word.text.toString())
    }

    @Test
    fun anUnknownWordAfterAKnownOneShowsTheNotFoundImage() {
        search("garden")
        val word = activity.findViewById<TextView>(R.id.word)
        waitFor { word.text.isNotEmpty() }
        // A miss after a hit must replace the old result: the list hides and the invalid-word
        // image shows.
        search("qzxv")
        val placeholder = activity.findViewById<ImageView>(R.id.placeholderdict)
        waitFor { placeholder.drawable != null }
        assertEquals(R.drawable.ic_invalid_word_search, shadowOf(placeholder.drawable).createdFromResId)
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.dictrecyclerview).visibility)
    }

    @Test
    fun anEmptyAnswerShowsTheNotFoundImage() {
        TestSupport.withServicesDown {
            // Binds the port of dictionary.url so this server answers the lookup. The length 2
            // sent in the headers matches the bytes of "[]".
            val empty = HttpServer.create(InetSocketAddress("127.0.0.1", URL(System.getProperty("dictionary.url")).port), 0)
            empty.createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("[]".toByteArray()) }
            }
            empty.start()
            try {
                search("dog")
                waitFor { activity.findViewById<ImageView>(R.id.placeholderdict).drawable != null }
            } finally {
                // Stopped in finally so that a failed wait does not leave the port bound for later
                // tests.
                empty.stop(0)
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.placeholderdict).visibility)
    }

    @Test
    fun aNetworkFailureShowsAToastAndAnEmptyFieldLooksNothingUp() {
        // The empty field opens no dialog, and that is the check that no lookup started.
        search("")
        assertNull(ShadowDialog.getLatestDialog())
        TestSupport.withServicesDown {
            search("dog")
            waitFor { ShadowToast.getLatestToast() != null }
        }
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        // The word view stays empty after the failure.
        assertEquals("", activity.findViewById<TextView>(R.id.word).text.toString())
    }

    @Test
    fun theAdapterRendersEachPartOfSpeechByItsRules() {
        // Five parts of speech, each with its own prefix: "-" adjective, "~" adverb, "excl-"
        // exclamation, "ip&d-" the pronoun group and "abre*" abbreviation.
        val model = Gson().fromJson("""{"word": "fast", "meaning": {
            "adjective": [{"definition": "quick", "synonyms": ["rapid,swift"]}],
            "adverb": [{"definition": "quickly", "example": "run fast", "synonyms": ["hurriedly"]}],
            "exclamation": [{"definition": "hurry"}],
            "interrogative pronoun & determiner": [{"definition": "which one", "synonyms": ["what"]}, {"definition": "whichever"}],
            "abbreviation": [{"definition": "fst"}]}}""", DictionaryModel::class.java)
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = DictionaryAdapter(listOf(model), list.context)
        val row = row(list, 0)
        // The type view lists only four parts. Abbreviation has no line there, though its
        // definition "abre* fst" appears below.
        assertEquals("-Adjective \n~ Adverb \nexcl- Exclamation \nip&d- interrogative pronoun & determiner \n",
            row.findViewById<TextView>(R.id.type).text.toString())
        assertEquals("- quick \n ~ quickly \n excl- hurry \n ip&d- which one \n ip&d- whichever \n abre* fst \n ",
            row.findViewById<TextView>(R.id.defination).text.toString())
        // Missing examples print "example not found." for exclamation and ip&d. Adjective and
        // abbreviation add no example line at all.
        assertEquals("~ run fast\nexcl- example not found.\n ip&d- example not found.\n ip&d- example not found.\n ",
            row.findViewById<TextView>(R.id.example).text.toString())
        // adverbs get no synonym chips, and one synonym string splits at its commas
        assertEquals(listOf("-rapid", "-swift", "ip&d- what"), chips(row))
        // The synonyms text holds only the ip&d entries, one line per definition. The definition
        // without synonyms shows "No Synonyms found".
        assertEquals("ip&d- what\nip&d- No Synonyms found\n", row.findViewById<TextView>(R.id.synonyms).text.toString())
    }
}
