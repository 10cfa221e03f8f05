/*
 * Keeps a list of (activity, starting intent) pairs as its own back stack. A for-result start
 * recorded on the top activity is pushed. A finishing top is popped, and its result code and
 * intent go to the new top.
 */
package us.obvetra.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ListView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import us.obvetra.app.core.ui.activities.base.BaseActivity

/**
 * The app's start under Robolectric, its host here, against the backend stand-in; not one of the tests
 * (see README). It starts the launcher activity as a device would, then taps each text given in
 * -Dtaps (comma-separated; "back" presses back), prints the screen after each step and writes
 * target/screen.png of the last one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTestBase() {
    /**
     * 40 rounds of 10 ms real sleep and 30 ms of looper time. That gives other threads about 0.4 s
     * of wall time to work while 1.2 s of posted work and delays run.
     */
    private fun settle() = repeat(40) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<BaseActivity>

    @Test
    fun start() {
        val launch = MainApplication.getAppContext().run { packageManager.getLaunchIntentForPackage(packageName)!! }
        val screens = arrayListOf(start(activityClass(launch), launch) to launch)
        settle()
        show(screens.last().first)
        // Without the property the text is empty, and splitting yields one empty entry that the
        // filter drops, so only the first screen is printed.
        for (tap in System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (top, topIntent) = screens.last()
            println("-> $tap")
            if (tap == "back") {
                top.onBackPressedDispatcher.onBackPressed()
            } else {
                val view = find(top, tap) ?: error("\"$tap\" is not on the screen")
                val list = view.parent as? ListView
                // A ListView's children are only its visible rows, so the adapter position is the
                // first visible position plus the row's child index.
                if (list != null) list.performItemClick(view, list.firstVisiblePosition + list.indexOfChild(view), 0) else view.performClick()
            }
            settle()
            shadowOf(top).nextStartedActivityForResult?.let { screens.add(start(activityClass(it.intent), it.intent) to it.intent) }
            // The first screen is never popped, even when it finishes.
            if (top.isFinishing && screens.size > 1) {
                screens.removeAt(screens.size - 1)
                // topIntent, the intent the popped screen was started with, tells Robolectric
                // which request this result answers.
                shadowOf(screens.last().first).receiveResult(topIntent, shadowOf(top).resultCode, shadowOf(top).resultIntent)
            }
            settle()
            show(screens.last().first)
        }
        val view = screens.last().first.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }
}
