/*
 * Raises MainApplication's new-notification flag whenever a NewNotificationEvent reaches this
 * fragment during its started, bus-registered period.
 */
package us.obvetra.app.chat.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class ChatMainFragment : BaseFragment() {
    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }
}
