// Stand-in for Firebase ML's language identification (not served here): a real Task of the
// language code that the served language-detector finds, "und" when it finds none.
package com.google.firebase.ml.naturallanguage.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import standin.LanguageGuess
import java.util.concurrent.Executors

class FirebaseLanguageIdentification {
    private val executor = Executors.newSingleThreadExecutor()

    fun identifyLanguage(text: String): Task<String> = Tasks.call(executor) { LanguageGuess.detect(text) }
}
