/*
 * Turns a path into one blocking HTTP exchange: request sends an optional Gson-encoded body and
 * returns the reply as text, get and post parse that text, and load runs any such call on a worker
 * thread and reports back on the main thread. No state is shared between calls, since each builds
 * its own Gson and connection.
 */
package us.obvetra.app.core.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.network.ServiceUnavailableEvent

/**
 * Calls the backend at MainApplication.getBaseApi() with JSON bodies. An answer other than 2xx throws.
 */
object Api {
    fun <T> get(path: String, type: Class<T>): T = Gson().fromJson(request("GET", path, null), type)

    fun post(path: String, body: Any? = null): JsonObject =
        Gson().fromJson(request("POST", path, body), JsonObject::class.java)

    private fun request(method: String, path: String, body: Any?): String {
        val connection = URL(MainApplication.getBaseApi() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        // Reading the input stream is what sends the request and waits for the status; both
        // directions use UTF-8, Kotlin's default for toByteArray and bufferedReader.
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /**
     * Runs the call off the main thread and hands its answer to the main thread, unless the owner has
     * been destroyed by then. A failed call posts ServiceUnavailableEvent instead.
     */
    fun <T> load(owner: LifecycleOwner, call: () -> T, onAnswer: (T) -> Unit) {
        thread {
            val answer = try {
                call()
            } catch (e: Exception) {
                Timber.w(e)
                EventBus.getDefault().post(ServiceUnavailableEvent())
                // Leaves the thread so onAnswer never runs for a failed call.
                return@thread
            }
            Handler(Looper.getMainLooper()).post {
                // Checked at delivery, since the owner may be destroyed while the call ran.
                if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) onAnswer(answer)
            }
        }
    }
}
