// Stand-in for Firebase ML natural language (not served here): language identification hands the
// text on to the served language-detector, through standin.LanguageGuess.
package com.google.firebase.ml.naturallanguage

import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification

class FirebaseNaturalLanguage private constructor() {
    val languageIdentification = FirebaseLanguageIdentification()

    companion object {
        private val instance = FirebaseNaturalLanguage()

        @JvmStatic
        fun getInstance() = instance
    }
}
