package com.Welnofen.speechtotext.typebyvoice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.Welnofen.speechtotext.typebyvoice.AnalyticsSend.FirebaseAnalyticsSingleton
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServices
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** What every screen test needs: the stand-in services, a fresh database, the app's start. */
object TestSupport {
    private const val SERVER = "standin.server"

    /** Starts the stand-in services once for the JVM and points the app at them. */
    fun startServices() {
        if (System.getProperties()[SERVER] != null) return
        val server = StandInServices.start(0)
        System.getProperties()[SERVER] = server
        System.setProperty("translate.url", "http://127.0.0.1:${server.address.port}")
        System.setProperty("dictionary.url", "http://127.0.0.1:${server.address.port}/")
    }

    /** Runs block with the stand-in services stopped, then starts them again on the same port. */
    fun withServicesDown(block: () -> Unit) {
        val server = System.getProperties()[SERVER] as HttpServer
        server.stop(0)
        try {
            block()
        } finally {
            System.getProperties()[SERVER] = StandInServices.start(server.address.port)
        }
    }

    /** The app's start does this before any screen; the database singleton outlives a test. */
    fun appStarted() {
        startServices()
        val instance = AppDatabase::class.java.getDeclaredField("sInstance").apply { isAccessible = true }
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
        FirebaseAnalyticsSingleton.getInstance(RuntimeEnvironment.getApplication())
        // Retrofit calls back on the main thread where it finds Dalvik, as on a device; it looks once.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
    }

    /** Room refuses the main thread, so the tests read and write the database off it. */
    fun <T> query(block: (AppDatabase) -> T): T {
        val database = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        return Executors.newSingleThreadExecutor().submit(Callable { block(database) }).get()
    }

    /** Idles the main looper until condition holds, while background work goes on. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The row at position, once the list is laid out as on a screen. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Hands the text back to the screen as the speech recogniser would. */
    fun recognised(activity: Activity, text: String) {
        val started = shadowOf(activity).nextStartedActivityForResult
        check(started.intent.action == RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(text))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    /** Taps the action bar's Up and checks that it opens MainActivity and finishes [activity]. */
    fun assertUpOpensHome(activity: Activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
