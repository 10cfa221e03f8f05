/*
 * Raises MainApplication's new-notification flag whenever a NewNotificationEvent reaches this
 * fragment while it is started.
 */
package us.obvetra.app.notifications.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class NotificationsListFragment : BaseFragment() {
    fun onNewNotificationEvent(event: NewNotificationEvent) {
        MainApplication.setNewNotificationState(true)
    }
}
