/*
 * Gives fragments started-only bus registration and the shared fitness sync: a subclass that
 * handles SendFitnessDataEvent calls sendFitnessData, which consumes the sticky event and reports
 * the result as FitnessDataSuccessEvent or FitnessDataFailureEvent for subclasses to answer.
 */
package us.obvetra.app.core.ui.fragments.base

import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent
import timber.log.Timber
import us.obvetra.app.MainApplication
import us.obvetra.app.R
import us.obvetra.app.core.api.Api
import us.obvetra.app.core.event.fitness.FitnessDataFailureEvent
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent

/**
 * Base of the fragments that take events. It is registered with the default EventBus while started,
 * and MyEventBusIndex lists its handlers and those of its subclasses.
 */
open class BaseFragment : Fragment() {
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun onEventBus(event: NoSubscriberEvent) {
    }

    /**
     * Sends the data since the last sync to the backend off the main thread, once per foreground
     * event, and saves the sync date the backend answers.
     */
    protected fun sendFitnessData(event: SendFitnessDataEvent) {
        // Removing the sticky event stops fragments that register later from sending again.
        EventBus.getDefault().removeStickyEvent(event)
        // Read on the calling thread before the worker starts.
        val since = MainApplication.getSyncDate()
        thread {
            try {
                val answer = Api.post("/fitness/sync", mapOf("since" to since))
                // A reply without a syncDate string throws here and is reported as a failure,
                // leaving the stored date unchanged.
                MainApplication.saveSyncDateFromString(answer.get("syncDate").asString)
                EventBus.getDefault().post(FitnessDataSuccessEvent())
            } catch (e: Exception) {
                Timber.w(e)
                EventBus.getDefault().post(FitnessDataFailureEvent())
            }
        }
    }

    protected fun showFitnessDataFailure() {
        // requireContext throws if the fragment is no longer attached.
        Toast.makeText(requireContext(), R.string.fitness_data_failure, Toast.LENGTH_SHORT).show()
    }
}
