// Part of the stand-ins: names the language of a text with the served optimaize language-detector,
// for the Firebase language identification stand-in and the translation stand-in's source "auto".
package standin

import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories

object LanguageGuess {
    private val detector by lazy {
        LanguageDetectorBuilder.create(NgramExtractors.standard())
            .withProfiles(LanguageProfileReader().readAllBuiltIn())
            .build()
    }

    /** The ISO 639-1 code of the likeliest language, or "und" when none stands out. */
    fun detect(text: String): String {
        val textObject = CommonTextObjectFactories.forDetectingShortCleanText().forText(text)
        return detector.getProbabilities(textObject).firstOrNull()?.locale?.language ?: "und"
    }
}
