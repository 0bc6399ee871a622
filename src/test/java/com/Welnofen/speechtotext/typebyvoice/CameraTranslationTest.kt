/*
 * Drives the camera translation flow under Robolectric. ActivityTranslationOcr starts OCR for a
 * result, and OCR opens the crop picker. The picked image's text is then recognised, translated
 * and handed back. The main test checks the output, the stored history row, copy, speak, a
 * language change and clearing. It also checks that destroying the screen shuts down the shared
 * speech engine. The other two tests cover a denied permission and a cancelled pick.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.Welnofen.speechtotext.typebyvoice.TestSupport.query
import com.Welnofen.speechtotext.typebyvoice.TestSupport.waitFor
import com.Welnofen.speechtotext.typebyvoice.model.SpeechConstants
import com.theartofdev.edmodo.cropper.CropImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Real graphics, so that the picked image decodes at its own size and its words are outlined. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class CameraTranslationTest {
    @Before
    fun start() = TestSupport.appStarted()

    /** The OCR screen that ActivityTranslationOcr started, and the image picker that it opened. */
    private fun openOcr(screen: ActivityTranslationOcr): Triple<Intent, OCR, Intent> {
        // Each nextStartedActivityForResult call removes the intent it returns, so openOcr runs
        // once per screen.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OCR::class.java.name, started.intent.component!!.className)
        val ocr = Robolectric.buildActivity(OCR::class.java, started.intent).setup().get()
        val pick = shadowOf(ocr).nextStartedActivityForResult
        // The crop library's request code shows that the picker, and not some other activity, was
        // opened.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode)
        return Triple(started.intent, ocr, pick.intent)
    }

    @Test
    fun aPickedImageIsRecognisedTranslatedAndHandedBack() {
        // Granted before setup, so the screen goes straight to OCR instead of asking for the
        // permission as in the denial test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(ActivityTranslationOcr::class.java).setup()
        val screen = controller.get()
        val (ocrIntent, ocr, pick) = openOcr(screen)
        // This spinner position must come back unchanged as the spinnerposition extra, which is
        // checked after translate.
        ocr.findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(22)

        val image = File.createTempFile("printed", ".png")
        // Copies the classpath image to a real file, because the picker result is a file Uri and a
        // resource stream has no path.
        javaClass.getResourceAsStream("/printed-english.png")!!.use { input -> image.outputStream().use { input.copyTo(it) } }
        shadowOf(ocr).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Recognition runs asynchronously, so imageText is polled. The two printed lines come back
        // joined by a newline.
        waitFor { ocr.imageText.isNotBlank() }
        assertEquals("Good morning\nmy friend", ocr.imageText)
        assertTrue(ocr.findViewById<ImageView>(R.id.translationImage).drawable is BitmapDrawable)

        // Robolectric does not pass a result between activities, so OCR's result is fed to the
        // screen by hand below.
        ocr.findViewById<ImageView>(R.id.translateButton).performClick()
        waitFor { ocr.isFinishing }
        val result = shadowOf(ocr).resultIntent
        assertEquals(22, result.getIntExtra("spinnerposition", -1))
        shadowOf(screen).receiveResult(ocrIntent, shadowOf(ocr).resultCode, result)

        val output = screen.findViewById<EditText>(R.id.outputresult)
        assertEquals("Buenos días\nMi amigo", output.text.toString())
        assertEquals("Good morning\nmy friend", screen.findViewById<TextView>(R.id.inputtextocr).text.toString())
        // The flag name fills in after the text, so it is polled rather than read once.
        waitFor { screen.findViewById<TextView>(R.id.inputflagname).text.toString() == "en" }
        // History is written off the main thread. single() then also shows that exactly one row
        // was stored.
        waitFor { query { it.HistoryDao().getAll() }.isNotEmpty() }
        assertEquals("Buenos días\nMi amigo", query { it.HistoryDao().getAll() }.single().totext)

        screen.findViewById<ImageView>(R.id.copttext).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Buenos días\nMi amigo", clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.findViewById<ImageView>(R.id.speak).performClick()

        // English to English: the stand-in has no such pair and hands the text back
        screen.findViewById<Spinner>(R.id.outputlangaugespinner).setSelection(14)
        // Selecting an output language translates again without a button press, so the output is
        // polled.
        waitFor { output.text.toString() == "Good morning\nmy friend" }

        screen.findViewById<ImageView>(R.id.cleartextinputoutput).performClick()
        // Joining both fields lets one assertion check that both are empty.
        assertEquals("", output.text.toString() + screen.findViewById<TextView>(R.id.inputtextocr).text)
        controller.destroy()
        // SpeechConstants keeps the engine in a companion field, so a fresh instance reads the
        // engine the screen used.
        assertTrue(shadowOf(SpeechConstants().getTts()).isShutdown)
    }

    @Test
    fun withoutTheCameraPermissionNoOcrScreenOpens() {
        val screen = Robolectric.buildActivity(ActivityTranslationOcr::class.java).setup().get()
        // Without a grant, setup leaves exactly one pending request, and it is for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        // Robolectric does not answer permission requests itself, so the denial is delivered by
        // calling the callback directly.
        screen.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast())
        // generateSequence drains started intents until null, so OCR is looked for among all of
        // them, not only the last.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == OCR::class.java.name })
    }

    @Test
    fun cancellingThePickClosesOcr() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(ActivityTranslationOcr::class.java).setup().get()
        val (_, ocr, pick) = openOcr(screen)
        // RESULT_CANCELED with null data is enough for OCR to finish itself.
        shadowOf(ocr).receiveResult(pick, Activity.RESULT_CANCELED, null)
        assertTrue(ocr.isFinishing)
    }
}
