/*
 * Combines the fitness sync handlers with the chat and notification flags, and reloads the
 * programs through its host when the active program changes.
 */
package us.obvetra.app.profile.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.event.ChatEvent
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.event.fitness.FitnessDataFailureEvent
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class ProfileFragment : BaseFragment() {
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

    fun onChatEvent(event: ChatEvent) {
        MainApplication.setChatNewMessagesState(true)
    }

    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }

    /**
     * Requires MainActivity as host, else the cast throws; refreshPrograms later replaces the
     * content fragment with the category list.
     */
    fun onActiveProgramChangedEvent(event: ActiveProgramChangedEvent) {
        (activity as MainActivity).refreshPrograms()
    }
}
