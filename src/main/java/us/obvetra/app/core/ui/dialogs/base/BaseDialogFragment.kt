/*
 * Gives dialogs the same started-only bus registration as BaseActivity, so handlers run only
 * between onStart and onStop, after the dialog's view exists.
 */
package us.obvetra.app.core.ui.dialogs.base

import androidx.fragment.app.DialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent

/**
 * Base of the dialogs that take events, registered with the default EventBus while started.
 */
open class BaseDialogFragment : DialogFragment() {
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
}
