/*
 * Wraps text-to-speech and keeps language choices, spinner positions and voice settings in
 * companion fields shared across the app. ttsInitialization must run before getTts or forSpeak.
 * forSpeak stores the text and language and replaces the engine. onInit, called when the new
 * engine is ready, sets the language and speaks the stored text.
 */
package com.Welnofen.speechtotext.typebyvoice.model

import android.content.Context
import android.speech.tts.TextToSpeech

import java.util.Locale

class SpeechConstants : TextToSpeech.OnInitListener {
    companion object {
        /**
         * Reading it before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var outputLanguageName: String
        var inputLanguageName = ""
        var outputLanguageCode = "eng"
        var lastInputLanguagePosition = 0
        /**
         * Shared by all instances. getTts and forSpeak throw until ttsInitialization has run.
         */
        private lateinit var tts: TextToSpeech

        var lastOutputLanguagePosition = 0
        const val OCRRequestCode = 12
        var inputLanguageCode = ""
        /**
         * pitch and speed are applied only in forSpeak, never in onInit.
         */
        var pitch = 1f
        var speed = 0.7f
        const val resultInputText = "inputText"
        const val resultTranslation = "translation"
        const val spinnerocrspos = "spinnerposition"
    }

    private var textForSpeak: String = ""
    private var languageForSpeak: String? = null

    fun getTts(): TextToSpeech {
        return tts
    }

    fun ttsInitialization(context: Context) {
        tts = TextToSpeech(context, this)
    }

    fun forSpeak(textForSpeak: String, outputCode: String?, context: Context) {
        // Only the part before the first hyphen is kept: "en-US" gives "en", while "en" gives "".
        // A null outputCode throws NullPointerException.
        val langCode=if (outputCode!!.contains("-")){
                outputCode.split("-")[0]
        } else{
                ""
            }

        this.textForSpeak = textForSpeak
        this.languageForSpeak = langCode
        // Each call binds a new engine and releases the one it replaces. onInit later speaks
        // textForSpeak again, in langCode.
        tts.shutdown()
        tts = TextToSpeech(context, this)
        tts.language = Locale(langCode)
        // The engine was just created, so it is normally not speaking yet; this speak can run
        // before initialization finishes, and onInit queues the same text again.
        if (!tts.isSpeaking) {
            tts.setPitch(pitch)
            tts.setSpeechRate(speed)
            tts.speak(textForSpeak, TextToSpeech.QUEUE_ADD, null)
        } else {
            tts.stop()
        }
    }

    //setting up the tts(text-to-speech)
    override fun onInit(status: Int) {

        // outputLanguageCode "eng" is used only while languageForSpeak is null, that is before any
        // forSpeak call; afterwards it holds "" or a prefix. onInit works on the shared tts, which
        // is the newest engine.
        if (status != TextToSpeech.ERROR) {

            // setting up the the language
            tts.language = Locale(languageForSpeak ?: outputLanguageCode)
            tts.speak(textForSpeak, TextToSpeech.QUEUE_ADD, null)
        }

    }

}
