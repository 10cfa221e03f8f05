/*
 * Raises MainApplication's notification and chat flags on their events, and asks MainActivity to
 * reload the programs when the active program changes.
 */
package us.obvetra.app.program.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.event.ChatEvent
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class ProgramFragment : BaseFragment() {
    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }

    fun onChatEvent(event: ChatEvent) {
        MainApplication.setChatNewMessagesState(true)
    }

    /**
     * The host must be MainActivity, or the cast throws.
     */
    fun onActiveProgramChangedEvent(event: ActiveProgramChangedEvent) {
        (activity as MainActivity).refreshPrograms()
    }
}
