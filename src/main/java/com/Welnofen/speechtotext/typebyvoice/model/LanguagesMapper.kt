/*
 * Reads the bundled raw languages JSON, which must be a top-level array, and turns it with Gson
 * into a list of LanguagesModel; a null context gives an empty list.
 */
package com.Welnofen.speechtotext.typebyvoice.model

import android.content.Context

import com.Welnofen.speechtotext.typebyvoice.R
import com.google.gson.Gson

class LanguagesMapper(private val context: Context?) {

    fun loadAndParseLanguages(): List<LanguagesModel> {
        val jsonString = context?.resources?.openRawResource(R.raw.languages)
            ?.bufferedReader()
            .use { it?.readText() } ?: return emptyList()

        val gson = Gson()
        return gson.fromJson(jsonString, Array<LanguagesModel>::class.java).toList()
    }


}
