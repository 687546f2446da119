/*
 * Drives a first launch through Robolectric: SplashActivity shows a consent AlertDialog, its
 * positive button leads after simulated time to a finishing splash and a started YOUTR, and the
 * guide is then built from that very intent. show() prints each screen's visible texts and saves a
 * drawing of it, which native graphics mode turns into real pixels.
 */
package com.zj.wifi.zlwfys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quatabex.ccvbd.wwssd.YOUTR
import com.zj.wifi.zlwfys.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start as a user sees it: the README's start command runs this class. It prints what
 * each screen shows and writes a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Before
    fun startServer() = StubServer.start()

    @After
    fun stopServer() = StubServer.stop()

    @Test
    fun freshInstallShowsConsentThenGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        show("consent dialog", dialog.window!!.decorView)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idle() runs what the click posted; idleFor then advances the paused main-looper clock
        // three seconds so work delayed that long runs too.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(YOUTR::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val guide = Robolectric.buildActivity(YOUTR::class.java, next).setup().get()
        show("new-user guide", guide.window.decorView)
    }

    private fun show(name: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== $name ==")
        texts(root).forEach { println("  $it") }
        // A view not yet laid out can measure 0 wide or high, and createBitmap rejects 0, so each
        // side is raised to at least 1 pixel.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, name.replace(' ', '_') + ".png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE drops its whole subtree, and any
     * TextView, a Button included, counts only when its text isn't blank.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
