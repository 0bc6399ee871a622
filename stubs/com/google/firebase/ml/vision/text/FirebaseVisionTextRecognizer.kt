// Stand-in for Firebase ML Vision's on-device text recognizer (not served here): it runs Debian's
// tesseract on the image and builds the blocks, lines and words from tesseract's tsv output.
package com.google.firebase.ml.vision.text

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import java.io.IOException
import java.util.concurrent.Executors

class FirebaseVisionTextRecognizer {
    private val executor = Executors.newSingleThreadExecutor()

    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> = Tasks.call(executor) {
        val process = ProcessBuilder("tesseract", image.file.path, "stdout", "tsv").start()
        val tsv = process.inputStream.bufferedReader().readText()
        if (process.waitFor() != 0) throw IOException("tesseract failed on ${image.file}")
        parse(tsv)
    }

    // tsv columns: level page block paragraph line word left top width height confidence text
    private fun parse(tsv: String): FirebaseVisionText {
        val blocks = LinkedHashMap<String, LinkedHashMap<String, MutableList<FirebaseVisionText.Element>>>()
        for (row in tsv.lines().drop(1)) {
            val cells = row.split('\t')
            if (cells.size < 12 || cells[0] != "5" || cells[11].isBlank()) continue
            val (left, top, width, height) = cells.subList(6, 10).map { it.toInt() }
            val line = blocks.getOrPut(cells[2]) { LinkedHashMap() }.getOrPut(cells[3] + "." + cells[4]) { ArrayList() }
            line.add(FirebaseVisionText.Element(cells[11], Rect(left, top, left + width, top + height)))
        }
        return FirebaseVisionText(blocks.values.map { lines ->
            FirebaseVisionText.TextBlock(lines.values.map { FirebaseVisionText.Line(it) })
        })
    }
}
