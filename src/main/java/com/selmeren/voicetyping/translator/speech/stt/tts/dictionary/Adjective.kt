/*
 * Gson model for one dictionary sense: its definition, an example and synonyms. Meaning uses it
 * for every part of speech.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Adjective {
    @SerializedName("definition")
    @Expose
    var definition: String? = null

    @SerializedName("example")
    @Expose
    var example: String? = null

    @SerializedName("synonyms")
    @Expose
    var synonyms: List<String>? = null
}
