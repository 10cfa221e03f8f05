/*
 * Raises MainApplication's new-chat-messages flag whenever a ChatEvent reaches this fragment while
 * it is started.
 */
package us.obvetra.app.chat.ui.fragments

import us.obvetra.app.MainApplication
import us.obvetra.app.core.event.ChatEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class CoachChatFragment : BaseFragment() {
    fun onChatEvent(event: ChatEvent) {
        MainApplication.setChatNewMessagesState(true)
    }
}
