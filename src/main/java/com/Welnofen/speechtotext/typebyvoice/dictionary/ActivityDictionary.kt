/*
 * Looks up an English word through a dictionary web API and shows the word, its origin and the
 * definition entries in a list. A query comes from the search box or from the first word of a
 * speech recognition result. Both paths lead into getWords, which makes an asynchronous request.
 * On a usable reply, populateData copies the single entry into the shared list and binds a new
 * adapter; otherwise wordnotfound shows a placeholder image. Back and Up both return to
 * MainActivity.
 */
package com.Welnofen.speechtotext.typebyvoice.dictionary

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Welnofen.speechtotext.typebyvoice.MainActivity
import com.Welnofen.speechtotext.typebyvoice.R
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsAfterThree
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.model.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.apiRequests.ApiRequest
import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class ActivityDictionary : AppCompatActivity() {
    /**
     * Assigned in initViews. populateData refills this same list instance for each result.
     */
    lateinit var dictionaryModelList: ArrayList<DictionaryModel>
    private var dictionaryrecyclerview: RecyclerView? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Request code that onActivityResult checks to recognise the speech result.
     */
    private val REQCODESPEECHINPUT = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        interstitialAdsEven(this)
        initViews()
        val adView = findViewById<FrameLayout>(R.id.dictionaryAdView)
        showBanner(this, adView)
    }

    private fun initViews() {
        dictionaryModelList = ArrayList()
        dictionaryrecyclerview = findViewById<RecyclerView>(R.id.dictrecyclerview)
        dictionaryrecyclerview!!.layoutManager = LinearLayoutManager(this)
        // The keyboard is hidden even when the search box is empty and no lookup runs.
        findViewById<ImageView>(R.id.querysubmit).setOnClickListener {
            if (findViewById<EditText>(R.id.searchword).text.length > 0) {
                getWords(findViewById<EditText>(R.id.searchword).text.toString())
            }
            hideKeyBoard()
        }
        findViewById<ImageView>(R.id.speakmic).setOnClickListener { promptSpeechInput() }
    }

    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // Recognition is fixed to British English whatever the device locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-GB")
        intent.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt))
        // With no speech recognizer installed, startActivityForResult throws, and the user sees a
        // toast instead of a crash.
        try {
            startActivityForResult(intent, REQCODESPEECHINPUT)
        } catch (e: Exception) {
            showToast(this, getString(R.string.speech_not_supported))
        }
    }

    private fun getWords(query: String) {
        // Each lookup creates a new non-cancelable dialog, which blocks input until the callback
        // dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setMessage("Searching...")
        progressDialog!!.show()
        // Only the first word is looked up; fall back to the whole query if it is empty
        val firstWord = query.split(" ")[0]
        val api = ApiRequest.getClient(Constants.dictionarylink)

        // For example, "hello world" queries "hello", while " hello" splits to an empty first
        // element, so " hello" is sent as it is.
        val request = api.getDefinition(if (firstWord.isNotEmpty()) firstWord else query)
        request.enqueue(object : Callback<List<DictionaryModel>> {
            override fun onResponse(call: Call<List<DictionaryModel>>, response: Response<List<DictionaryModel>>) {
                // This runs on every HTTP response, before any check that the lookup succeeded.
                interstitialAdsAfterThree(this@ActivityDictionary)
                progressDialog!!.dismiss()
                // A non-2xx status, such as 404 for an unknown word, leaves the search text in
                // place and shows the not-found state.
                if (response.isSuccessful) {
                    findViewById<EditText>(R.id.searchword).text.clear()
                    // Both an empty list and a first entry without an origin count as not found.
                    if (response.body().isNullOrEmpty()) {
                        wordnotfound()
                    } else if (response.body()!![0].origin == null) {
                        wordnotfound()
                    } else {
                        // Only the first entry is kept. It is wrapped in a list because
                        // populateData and the adapter take a list.
                        val list = ArrayList<DictionaryModel>()
                        list.add(response.body()!![0])
                        // Throws if the first entry has an origin but a null word.
                        findViewById<TextView>(R.id.word).text = list[0].word!!.toUpperCase(Locale.ENGLISH)
                        findViewById<TextView>(R.id.origin).text = list[0].origin
                        populateData(list)
                    }
                } else {
                    wordnotfound()
                }
            }

            // On a network or parsing failure, the views and the search text stay as they were,
            // and only the error message is toasted.
            override fun onFailure(call: Call<List<DictionaryModel>>, t: Throwable) {
                progressDialog!!.dismiss()
                Toast.makeText(this@ActivityDictionary, "" + t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The shared list is cleared and refilled rather than replaced, and a new adapter is bound on
     * each call. This swaps the placeholder for the word header and the list.
     */
    private fun populateData(dictionaryModels: ArrayList<DictionaryModel>) {
        if (dictionaryModels.size > 0) {
            dictionaryModelList.clear()
            dictionaryModelList.addAll(dictionaryModels)
            dictionaryrecyclerview!!.adapter = DictionaryAdapter(dictionaryModelList, this)
            dictionaryrecyclerview!!.adapter!!.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.wordandoriglayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.dictrecyclerview).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.placeholderdict).visibility = View.GONE
        } else {
            showToast(this, "no item found")
        }
    }

    /**
     * Hides the results so that a previous word is not left on screen beside the not-found image.
     */
    private fun wordnotfound() {
        findViewById<ImageView>(R.id.placeholderdict).setImageResource(R.drawable.ic_invalid_word_search)
        findViewById<ImageView>(R.id.placeholderdict).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.wordandoriglayout).visibility = View.GONE
        dictionaryrecyclerview!!.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // check if voice to text request is successful
        if (requestCode == REQCODESPEECHINPUT && resultCode == RESULT_OK
                && data != null) {
            // Recognizer results are ordered with the most likely match first, so only index 0 is
            // used.
            val str = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (str != null) {
                val userinputtext = str[0]

                // As with typed input, only the first spoken word is looked up. An utterance that
                // starts with a space yields an empty word and no request.
                val strtoquery = userinputtext.split(" ")[0]
                if(strtoquery.length>0) {
                    getWords(strtoquery)
                    hideKeyBoard()
                }
            }
        }
    }

    private fun hideKeyBoard() {
        // Any view attached to the window supplies a valid token, so the submit button is used
        // here.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = findViewById<View>(R.id.querysubmit)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Back starts MainActivity and finishes this screen, rather than popping to whatever activity
     * was below it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow behaves the same as Back.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return true
    }
}
