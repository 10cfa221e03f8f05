/*
 * Raises MainApplication's chat and new-notification flags when a ChatEvent or
 * NewNotificationEvent reaches this fragment while it is started.
 */
package us.obvetra.app.progress.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ChatEvent
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class ProgressFragment : BaseFragment() {
    fun onChatEvent(event: ChatEvent) {
        MainApplication.setChatNewMessagesState(true)
    }

    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }
}
