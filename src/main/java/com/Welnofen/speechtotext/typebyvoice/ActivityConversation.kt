/*
 * Runs a two-party spoken translation chat: each side picks a language in one of two spinners,
 * taps its microphone, and the recognized text goes to Translation along with the two selected
 * language codes. A successful translation is stored as a ConversationModel row in the Room
 * database. The whole table is then read back and rebound to the RecyclerView, and the translated
 * text is spoken through SpeechConstants. The spinner listeners set the language codes and names
 * that every later step reads. Database work runs in Anko doAsync blocks, while list and view
 * changes happen in uiThread blocks.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Welnofen.speechtotext.typebyvoice.adapter.ConversationAdapter
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsAfterThree
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesMapper
import com.Welnofen.speechtotext.typebyvoice.model.LanguagesModel
import com.Welnofen.speechtotext.typebyvoice.model.Utilities
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.ConversationModel

import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ActivityConversation : AppCompatActivity() {

    /**
     * Set once in onCreate and read inside every background block, so the !! uses depend on
     * onCreate having run first.
     */
    var database : AppDatabase? = null
    /**
     * Replaced by a new adapter on each reload, so it always wraps the current chatitemlist
     * object.
     */
    var conversationadapter : ConversationAdapter? = null
    /**
     * Its speech engine is initialized in onCreate, before any translation can reach
     * speaklanguage.
     */
    private val constants = SpeechConstants()

    /**
     * Tells onActivityResult which microphone started recognition: 100 comes from
     * promptSpeechMicOne and 200 from promptSpeechMicTwo.
     */
    private val REQCODESPEECHINPUT = 100
    private val REQCODESPEECHINPUT2 = 200

    /**
     * Name and code of the spinner1 and spinner2 languages. The names go into stored rows, and the
     * codes go into recognition, translation and speech.
     */
    var userinputlang : String? = null
    var convertedlang : String? = null
    var inputLanguageCode: String? = null
    var outputLanguageCode : String? = null

    /**
     * Keeps the last spinner positions, so the chosen pair is restored the next time the screen
     * opens.
     */
    var pref : Utilities? = null
    /**
     * Filled in fillSpinner in the same order as the spinner entries, so a spinner position
     * indexes straight into it.
     */
    private lateinit var conversationlistLanguages : List<LanguagesModel>
    /**
     * Reassigned to the list the DAO returns on each reload, so nothing should hold on to an older
     * list object.
     */
    var chatitemlist : MutableList<ConversationModel>  = ArrayList()
    /**
     * Each view is looked up on first use, which only works after setContentView in onCreate.
     */
    private val mictwo by lazy { findViewById<ImageView>(R.id.mictwo) }
    private val micone by lazy { findViewById<ImageView>(R.id.micone) }
    private val speakmic by lazy { findViewById<ImageView>(R.id.speakmic) }
    private val recyclerView_conversation by lazy { findViewById<RecyclerView>(R.id.recyclerView_conversation) }
    private val spinner1 by lazy { findViewById<Spinner>(R.id.spinner1) }
    private val spinner2 by lazy { findViewById<Spinner>(R.id.spinner2) }
    private val conversationflagone by lazy { findViewById<ImageView>(R.id.conversationflagone) }
    private val conversationflagtwo by lazy { findViewById<ImageView>(R.id.conversationflagtwo) }
    private val emptyconversation by lazy { findViewById<TextView>(R.id.emptyconversation) }
    private val adViewconversation by lazy { findViewById<FrameLayout>(R.id.adViewconversation) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.converstion_activity)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        interstitialAdsEven(this)
        constants.ttsInitialization(applicationContext)

        pref = Utilities(this.applicationContext)
        database = AppDatabase.getInstance(context = this)

        // The mictwo view starts recognition in the spinner1 language, and micone starts it in the
        // spinner2 language.
        mictwo.setOnClickListener {
            promptSpeechMicOne()
        }
        micone.setOnClickListener {
            promptSpeechMicTwo()
        }
        // This button swaps the two languages rather than speaking anything.
        speakmic.setOnClickListener {
            swapSelection()
        }
        fillSpinner()

        val mlayoutManager = LinearLayoutManager(this)
        mlayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView_conversation.layoutManager = mlayoutManager
        // The adapter is created here but only attached to the RecyclerView inside
        // showconversation or removechat.
        conversationadapter = ConversationAdapter(applicationContext, chatitemlist)
        // Loads saved messages in the background; with an empty table the screen stays as laid
        // out.
        showconversation()
        showBanner(this, adViewconversation)
    }

    private fun fillSpinner() {
        val mspinnerlanglist : ArrayList<String> = arrayListOf()
        // One entry per language; its names fill the spinners, and the same index gives the code
        // and name back in the listeners.
        conversationlistLanguages = LanguagesMapper(applicationContext).loadAndParseLanguages()
        for (x in conversationlistLanguages){
            mspinnerlanglist.add(x.languagename)
        }
        try{
            val mspinneradapter = ArrayAdapter<String>(
                applicationContext, R.layout.spinner_item_layout,mspinnerlanglist)

            // Both spinners share one adapter, so a given position means the same language in
            // each.
            spinner1.adapter = mspinneradapter
            spinner2.adapter = mspinneradapter

            spinner1.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
                @SuppressLint("DefaultLocale")
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Child 0 is the view showing the current selection, and it is colored black.
                    val selectedItemView = parent!!.getChildAt(0) as TextView?
                    selectedItemView?.setTextColor(Color.BLACK)
                    // Saved at once, so any position the spinner reports, including the one
                    // restored below, is remembered.
                    pref!!.setConversationInputLanguagePosition(position)
                    // For example, if position 3 is picked, both the code and the name come from
                    // element 3 of the parsed list.
                    this@ActivityConversation.inputLanguageCode = conversationlistLanguages.get(position).languagecode
                    this@ActivityConversation.userinputlang = conversationlistLanguages.get(position).languagename

                    // Flag drawables are named after the lower-cased language name
                    // Locale.ENGLISH keeps the lower-casing the same on every device locale, so
                    // the name always maps to the same drawable.
                    val mDrawableName =
                        spinner1.getItemAtPosition(position).toString().lowercase(Locale.ENGLISH)
                    // getIdentifier returns 0 when no drawable has that name.
                    val resID = resources.getIdentifier(mDrawableName, "drawable", packageName)
                    conversationflagone.setImageResource(resID)

                }
                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }

            // Mirrors the spinner1 listener for the second language, the second flag and the
            // output preference.
            spinner2.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val selectedItemView = parent!!.getChildAt(0) as TextView?
                    selectedItemView?.setTextColor(Color.BLACK)
                    pref!!.setConversationOutputLanguagePosition(position)
                    this@ActivityConversation.outputLanguageCode = conversationlistLanguages.get(position).languagecode
                    this@ActivityConversation.convertedlang = conversationlistLanguages.get(position).languagename

                    val mDrawableName =
                        spinner2.getItemAtPosition(position).toString().lowercase(Locale.ENGLISH)
                    val resID = resources.getIdentifier(mDrawableName, "drawable", packageName)
                    conversationflagtwo.setImageResource(resID)

                }
                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
            // The listeners react to these restored selections, which is how the codes, names and
            // flags first get their values.
            spinner1.setSelection(pref!!.getConversationInputLanguagePosition())
            spinner2.setSelection(pref!!.getConversationOutputLanguagePosition())

        }catch (e:Exception){
            // A failure while building the spinners is only printed, and the language fields stay
            // null.
            e.printStackTrace()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main_conversation, menu)
        return true
    }

    /**
     * Clear all is handled here; every other item, the up button included, goes on to the
     * superclass, which hands the up button to onSupportNavigateUp.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.context_deleteall) {
            removechat()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks for confirmation before clearing; with an empty list it only shows a toast.
     */
    private fun removechat() {
        if (chatitemlist.isNotEmpty()) {
            val builder = AlertDialog.Builder(this@ActivityConversation)
            builder.setTitle("Clear chat")
            builder.setIcon(R.mipmap.ic_launcher)
            builder.setMessage("Do you want to clear all chat?")
            builder.setPositiveButton("YES") { _, _ ->
                doAsync {
                    // Deletes every stored row, not only the rows on screen.
                    database!!.ConversationDao().deleteAllConversation()
                    // After the delete this read returns an empty list, so the rebuilt adapter
                    // shows nothing. The list the adapter holds is only changed on the UI thread.
                    val conversations = database!!.ConversationDao().allConversation
                    uiThread {
                        chatitemlist.clear()
                        chatitemlist = conversations
                        conversationadapter = ConversationAdapter(applicationContext, chatitemlist)
                        recyclerView_conversation.adapter = conversationadapter
                        conversationadapter!!.notifyDataSetChanged()
                        // Shown directly because the table is now known to be empty.
                        emptyconversation.visibility = View.VISIBLE
                    }
                }
            }
            builder.setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.show()
        } else {
            showToast(this, "Nothing to be clear")
        }
    }

    /**
     * Swaps the spinner positions. For example, with position 2 in spinner1 and 5 in spinner2,
     * spinner1 moves to 5 and spinner2 to 2.
     */
    private fun swapSelection() {
        val spinner1Selection = spinner1.selectedItemPosition
        spinner1.setSelection(spinner2.selectedItemPosition)
        spinner2.setSelection(spinner1Selection)

        // The codes are swapped by hand so they match the new positions at once; the language
        // names are left to the listeners.
        val swaptext = inputLanguageCode
        inputLanguageCode = outputLanguageCode
        outputLanguageCode = swaptext
    }

    /**
     * Stores one translated message and speaks the translation. A viewtype of 1 comes from the
     * request-100 path and 0 from the request-200 path, and the type is saved with the row.
     */
    fun addConversationToList(viewtype: Int, mictext: String, resulttext: String, fromlang : String,
                              tolang : String){
        // Type 1 stores the language names in the order given and speaks in outputLanguageCode.
        // Any other type stores them reversed and speaks in inputLanguageCode.
        if (viewtype == 1) {
            val conversationModel = ConversationModel(null,fromlang, tolang, mictext, resulttext, viewtype)
            addConversationtoDb(conversationModel)
            // Nothing is spoken while the matching code is still null.
            outputLanguageCode?.let { speaklanguage(it, resulttext) }
        } else {
            val conversationModel = ConversationModel(null,tolang, fromlang, mictext, resulttext, viewtype)
            addConversationtoDb(conversationModel)
            inputLanguageCode?.let { speaklanguage(it, resulttext) }
        }
    }

    /**
     * Reads all rows on a background thread and shows them with the last row in view.
     */
    internal fun showconversation() {
        doAsync {
            // The adapter is rebuilt around the new list because the previous adapter still holds
            // the old list object, which is only changed on the UI thread.
            val conversations = database!!.ConversationDao().allConversation
            uiThread {
                chatitemlist.clear()
                chatitemlist = conversations
                // An empty result leaves the old adapter and the empty-message view as they were.
                if (chatitemlist.isNotEmpty()) {
                    conversationadapter =
                        ConversationAdapter(applicationContext, chatitemlist)
                    recyclerView_conversation.adapter = conversationadapter
                    // Both calls use the last index, for example 4 when there are 5 rows.
                    conversationadapter!!.notifyItemInserted(chatitemlist.size - 1)
                    recyclerView_conversation.smoothScrollToPosition(chatitemlist.size - 1)
                    emptyconversation.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The insert runs off the main thread, and the reload starts only after it returns, so the new
     * row is included.
     */
    private fun addConversationtoDb(conversation: ConversationModel){
        doAsync {
            database!!.ConversationDao().insert(conversation)
            uiThread {
                showconversation()
            }
        }
    }

    /**
     * Recognizes speech in inputLanguageCode, the spinner1 language, and uses request code 100 to
     * route the result back.
     */
    private fun promptSpeechMicOne() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode)
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        }
        try {
            startActivityForResult(intent, REQCODESPEECHINPUT)

        } catch (a: Exception) {
            // If no activity handles the recognition intent, the user gets a toast instead.
            showToast(this, getString(R.string.speech_not_supported))
        }
    }
    /**
     * Same as promptSpeechMicOne, but with outputLanguageCode and request code 200.
     */
    private fun promptSpeechMicTwo() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguageCode)
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        }
        try {
            startActivityForResult(intent, REQCODESPEECHINPUT2)
        } catch (a: Exception) {
            showToast(this, getString(R.string.speech_not_supported))
        }
    }

    /**
     * Handles results from both microphones; results that are not RESULT_OK, or that come without
     * data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQCODESPEECHINPUT ) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // Only the first recognition candidate is used.
                val resultArray = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (resultArray!![0].isNotEmpty()) {
                    val userInputText = resultArray[0]

                    val translation = Translation(this@ActivityConversation)
                    // This path passes outputLanguageCode before inputLanguageCode; the
                    // request-200 path passes them in the opposite order.
                    translation.runTranslation(resultArray[0], outputLanguageCode!!, inputLanguageCode!!)
                    translation.setTranslationComplete(object : Translation.TranslationComplete {
                            override fun translationCompleted(s: String, sc: String) {
                                // A translation result of "0" gets a network-problem toast, and
                                // nothing is stored or spoken.
                                if (s == "0"){
                                    showToast(this@ActivityConversation, "There seems to be network issue")
                                }else {
                                    // Type 1 marks the message as coming from the request-100
                                    // path.
                                    addConversationToList(
                                        1,
                                        userInputText,
                                        s,
                                        userinputlang!!,
                                        convertedlang!!
                                    )
                                }
                            }
                        })

                }else{
                    showToast(this, "input string not found")
                }
            }
        }else if (requestCode == REQCODESPEECHINPUT2 ) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val resultArray = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (resultArray!![0].isNotEmpty()) {
                    val userInputText = resultArray[0]

                    val translation = Translation(this@ActivityConversation)
                    // Code order here is the reverse of the request-100 path.
                    translation.runTranslation(resultArray[0], inputLanguageCode!!, outputLanguageCode!!)
                    translation.setTranslationComplete(object : Translation.TranslationComplete {
                            override fun translationCompleted(s: String, sc: String) {
                                if (s == "0"){
                                    showToast(this@ActivityConversation, "There seems to be network issue")
                                }else {
                                    // Type 0 marks the request-200 path. The names are passed in
                                    // the same order as above, and addConversationToList reverses
                                    // them for this type.
                                    addConversationToList(
                                        0,
                                        userInputText,
                                        s,
                                        userinputlang!!,
                                        convertedlang!!
                                    )
                                }
                            }
                        })
                }else{
                    showToast(this, "input string not found")
                }
            }
        }
        // Runs after every result, whatever its request code or outcome, including canceled
        // recognition.
        interstitialAdsAfterThree(this)
    }

    private fun speaklanguage(languagecode:String, speaktext: String){
        // Stops any speech still playing before the new text is handed to forSpeak.
        if (constants.getTts().isSpeaking) {
            constants.getTts().stop()
        }
        constants.forSpeak(
            speaktext,
            languagecode, applicationContext
        )
    }

    /**
     * Back and up both start MainActivity and finish this activity, instead of just returning to
     * whatever screen lies below.
     */
    override fun onBackPressed() {
        val i = Intent(this,MainActivity::class.java)
        startActivity(i)
        finish()
    }
    override fun onSupportNavigateUp(): Boolean {
        val i = Intent(this,MainActivity::class.java)
        startActivity(i)
        finish()
        return true
    }
}
