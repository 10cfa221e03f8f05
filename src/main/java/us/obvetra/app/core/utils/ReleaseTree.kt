/*
 * Filters Timber output by priority: WARN, ERROR and ASSERT reach the system log.
 */
package us.obvetra.app.core.utils

import android.util.Log
import timber.log.Timber

/**
 * Hands warnings and errors to android.util.Log and drops the rest.
 */
class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority >= Log.WARN) {
            // Uses a fixed tag when Timber supplies none.
            Log.println(priority, tag ?: "Obvetra", message)
        }
    }
}
