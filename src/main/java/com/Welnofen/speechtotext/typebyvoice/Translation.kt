package com.Welnofen.speechtotext.typebyvoice

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Asks a LibreTranslate-style web service for a translation off the main thread and reports it on
 * the main thread. Codes such as "ar-SA" are sent as the part before '-'. The listener receives
 * "0" when no answer came back and "2" when the service answered with an error.
 */
class Translation(private val context: Context) {

    interface TranslationComplete {
        fun translationCompleted(translation: String, language: String)
    }

    private var translationComplete: TranslationComplete? = null

    fun setTranslationComplete(translationComplete: TranslationComplete) {
        this.translationComplete = translationComplete
    }

    /**
     * A null fromLanguage lets the service detect the source, and the detected code is reported.
     */
    fun runTranslation(text: String, toLanguage: String?, fromLanguage: String? = null) {
        val body = FormBody.Builder()
            .add("q", text)
            .add("source", fromLanguage?.substringBefore('-') ?: "auto")
            .add("target", toLanguage!!.substringBefore('-'))
            .add("format", "text")
            .build()
        val request = Request.Builder().url(baseUrl() + "/translate").post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver("0", fromLanguage.orEmpty())
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        deliver("2", fromLanguage.orEmpty())
                        return
                    }
                    val answer = JsonParser.parseString(it.body!!.string()).asJsonObject
                    val detected = answer.getAsJsonObject("detectedLanguage")?.get("language")?.asString
                    deliver(answer.get("translatedText").asString, fromLanguage ?: detected.orEmpty())
                }
            }
        })
    }

    private fun deliver(translation: String, language: String) {
        Handler(Looper.getMainLooper()).post {
            translationComplete?.translationCompleted(translation, language)
        }
    }

    companion object {
        private val client = OkHttpClient()

        /** The system property translate.url points the app at another service. */
        private fun baseUrl() = System.getProperty("translate.url") ?: "https://libretranslate.com"
    }
}
