/*
 * Groups an entry's senses by part of speech, one nullable list per JSON key, and parses each
 * element as an Adjective whatever the key.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Meaning{
    /**
     * A part of speech missing from the response stays null, not empty, so readers must check each
     * list.
     */
    @SerializedName("noun")
    @Expose
    var noun: List<Adjective>? = null

    @SerializedName("adjective")
    @Expose
    var adjective: List<Adjective>? = null

    @SerializedName("adverb")
    @Expose
    var adverb: List<Adjective>? = null

    /**
     * SerializedName maps keys that contain spaces, which Kotlin names cannot.
     */
    @SerializedName("transitive verb")
    @Expose
    var transitiveVerb: List<Adjective>? = null

    @SerializedName("verb")
    @Expose
    var verb: List<Adjective>? = null

    @SerializedName("abbreviation")
    @Expose
    var abbreviation: List<Adjective>? = null

    @SerializedName("auxiliary verb")
    @Expose
    var auxiliaryVerb: List<Adjective>? = null

    @SerializedName("conjunction")
    @Expose
    var conjunction: List<Adjective>? = null

    @SerializedName("exclamation")
    @Expose
    var exclamation: List<Adjective>? = null

    /**
     * The key must match the JSON exactly, ampersand and spaces included, or the list stays null.
     */
    @SerializedName("interrogative pronoun & determiner")
    @Expose
    var interrogativePronounDeterminer: List<Adjective>? = null

    @SerializedName("determiner")
    @Expose
    var determiner: List<Adjective>? = null

    @SerializedName("relative pronoun & determiner")
    @Expose
    var relativePronounDeterminer: List<Adjective>? = null

    @SerializedName("pronoun")
    @Expose
    var pronoun: List<Adjective>? = null

    @SerializedName("preposition")
    @Expose
    var preposition: List<Adjective>? = null

}
