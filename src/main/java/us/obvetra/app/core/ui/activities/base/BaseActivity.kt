/*
 * Answers app-wide events common to every activity: a foreground sync request becomes a sticky
 * send request, failures and billing messages become toasts, and logout wipes the user preferences
 * and closes every activity in the task.
 */
package us.obvetra.app.core.ui.activities.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent
import us.obvetra.app.R
import us.obvetra.app.core.event.BillingEvent
import us.obvetra.app.core.event.LogoutEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent
import us.obvetra.app.core.event.fitness.SyncTodayFitnessDataEvent
import us.obvetra.app.core.event.network.ServiceUnavailableEvent

/**
 * Base of every activity of the app. It is registered with the default EventBus while started, and
 * MyEventBusIndex lists its handlers.
 */
open class BaseActivity : AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before super.onStop to mirror onStart, so each registration is undone
        // exactly once.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun onEventBus(event: NoSubscriberEvent) {
    }

    /**
     * The app came to the foreground: the fitness screens send today's data when they get this.
     */
    fun onSyncTodayFitnessDataEvent(event: SyncTodayFitnessDataEvent) {
        // Sticky, so a fitness fragment that registers later still receives it; BaseFragment
        // removes it once handled.
        EventBus.getDefault().postSticky(SendFitnessDataEvent())
    }

    fun onServiceUnavailableEvent(event: ServiceUnavailableEvent) {
        Toast.makeText(this, R.string.service_unavailable, Toast.LENGTH_SHORT).show()
    }

    fun onLogoutEvent(event: LogoutEvent) {
        // commit, not apply, so the wipe is written before the activities close.
        getSharedPreferences("user_shared_preferences", MODE_PRIVATE).edit().clear().commit()
        finishAffinity()
    }

    fun onBillingErrorEvent(event: BillingEvent) {
        Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
    }
}
