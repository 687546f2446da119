package com.app.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.quatabex.ccvbd.wwssd.YOUTR
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BShotTmpTest {
    @Test
    fun shots() {
        shot("guide", Robolectric.buildActivity(YOUTR::class.java).setup().get().window.decorView)
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shot("main", m.window.decorView)
        m.requireViewById<View>(com.zj.wifi.zlwfys.R.id.ll_three).performClick()
        shot("mine", m.window.decorView)
    }
    private fun shot(n: String, root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        bmp.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream("/tmp/B-$n.png"))
    }
}
