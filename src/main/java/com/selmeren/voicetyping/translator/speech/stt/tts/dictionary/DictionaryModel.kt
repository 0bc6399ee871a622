/*
 * Gson model for one entry in the list that the definition request returns; any key missing from
 * the JSON leaves its field null.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DictionaryModel {
    @SerializedName("word")
    @Expose
    var word: String? = null

    @SerializedName("phonetic")
    @Expose
    var phonetic: String? = null

    @SerializedName("origin")
    @Expose
    var origin: String? = null

    @SerializedName("meaning")
    @Expose
    var meaning: Meaning? = null
}
