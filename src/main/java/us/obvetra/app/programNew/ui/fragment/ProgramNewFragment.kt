/*
 * Raises MainApplication's notification and chat flags on their events, and has MainActivity
 * reload the programs when the active program changes.
 */
package us.obvetra.app.programNew.ui.fragment

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.event.ChatEvent
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class ProgramNewFragment : BaseFragment() {
    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }

    fun onChatEvent(event: ChatEvent) {
        MainApplication.setChatNewMessagesState(true)
    }

    /**
     * Only works hosted by MainActivity; any other host makes the cast throw.
     */
    fun onActiveProgramChangedEvent(event: ActiveProgramChangedEvent) {
        (activity as MainActivity).refreshPrograms()
    }
}
