package com.Welnofen.speechtotext.typebyvoice

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start, as the launcher does it: the manifest's application, then the splash, which opens
 * MainActivity after 2 s. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashOpensMainActivityAfterTwoSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() is AdsApplication)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("Reached ${main.localClassName} from ${splash.localClassName}")
    }
}
