/*
 * Runs the shared fitness send when asked, and raises MainApplication's home-refresh flag after a
 * successful sync or when the active program changes.
 */
package us.obvetra.app.homeNew.ui.fragment

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class HomeNewFragment : BaseFragment() {
    fun onSendFitnessDataEvent(event: SendFitnessDataEvent) {
        sendFitnessData(event)
    }

    fun onFitnessDataSuccessEvent(event: FitnessDataSuccessEvent) {
        MainApplication.setHomePageRefresh(true)
    }

    /**
     * Triggered by the event NutritionDetailsActivity posts after activating a program.
     */
    fun onActiveProgramChangedEvent(event: ActiveProgramChangedEvent) {
        MainApplication.setHomePageRefresh(true)
    }
}
