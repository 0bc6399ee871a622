// Stand-in for Firebase ML Vision's recognised text (not served here): blocks of lines of words,
// each word with its box on the image.
package com.google.firebase.ml.vision.text

import android.graphics.Rect

class FirebaseVisionText(val textBlocks: List<TextBlock>) {
    val text: String get() = textBlocks.joinToString("\n") { it.text }

    class TextBlock(val lines: List<Line>) {
        val text: String get() = lines.joinToString("\n") { it.text }
    }

    class Line(val elements: List<Element>) {
        val text: String get() = elements.joinToString(" ") { it.text }
    }

    class Element(val text: String, val boundingBox: Rect?)
}
