/*
 * Runs the shared fitness send when asked; a successful sync raises MainApplication's home-refresh
 * flag and a failed one shows a toast.
 */
package us.obvetra.app.profile.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.fitness.FitnessDataFailureEvent
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class FitnessAccountFragment : BaseFragment() {
    /**
     * Passes the event on so sendFitnessData can remove it from the sticky store.
     */
    fun onSendFitnessDataEvent(event: SendFitnessDataEvent) {
        sendFitnessData(event)
    }

    fun onFitnessDataSuccessEvent(event: FitnessDataSuccessEvent) {
        MainApplication.setHomePageRefresh(true)
    }

    fun onFitnessDataFailureEvent(event: FitnessDataFailureEvent) {
        showFitnessDataFailure()
    }
}
