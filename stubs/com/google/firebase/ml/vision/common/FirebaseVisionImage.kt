// Stand-in for Firebase ML Vision's image (not served here): a copy of the picked image in a file
// that tesseract can read.
package com.google.firebase.ml.vision.common

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

class FirebaseVisionImage private constructor(val file: File) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): FirebaseVisionImage {
            val file = File.createTempFile("vision", ".img", context.cacheDir)
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            return FirebaseVisionImage(file)
        }
    }
}
