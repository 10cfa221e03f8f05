/*
 * Before each test the backend's url is stored and app startup runs; after it, activities close,
 * pending main-thread work drains and the bus, startup and logging singletons are cleared. The
 * helpers start screens, wait on conditions and search view trees by text.
 */
package us.obvetra.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import timber.log.Timber
import us.obvetra.app.stubs.BackendStub

/**
 * Runs the app as the manifest starts it, against a new backend stand-in, and resets the process-wide
 * state that Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val backend = BackendStub()
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startHost() {
        // commit writes synchronously, so the url is stored before startup runs on the next line.
        prefs().edit().putString("baseApi", backend.url).commit()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @After
    fun resetHost() {
        controllers.forEach { it.close() }
        // Drains answers that Api.load posted before the backend goes away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        backend.close()
        // Clearing the default instance gives the next test a bus with no leftover subscribers or
        // sticky events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Timber.uprootAll()
    }

    fun prefs() = MainApplication.getAppContext().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE)

    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).also { controllers.add(it) }.setup().get()

    /** Lets the main looper and its clock run, in steps of 10 ms, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // 500 steps of 10 ms give about five seconds of looper time, plus up to five seconds of
        // real sleep.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            // Real sleep lets worker threads, such as those of Api.load, make progress.
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun texts(view: View): List<String> = when {
        // Buttons are TextViews, so their labels are collected too.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun find(activity: Activity, text: String) = findText(activity.window.decorView, text)

    private fun findText(view: View, text: String): View? = when {
        // Depth-first; the first exact match wins.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
