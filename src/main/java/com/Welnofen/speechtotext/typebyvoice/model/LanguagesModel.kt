/*
 * Pairs a language name and code, which Gson fills from the JSON keys "name" and "code".
 */
package com.Welnofen.speechtotext.typebyvoice.model

import com.google.gson.annotations.SerializedName

data class LanguagesModel(

    @field:SerializedName("name")
    var languagename: String,

    @field:SerializedName("code")
    var languagecode: String
) {
}
