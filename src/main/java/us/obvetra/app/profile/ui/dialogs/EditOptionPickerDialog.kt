/*
 * Builds its content as a bare RadioGroup and refills it from each RadioButtonDataEvent.
 */
package us.obvetra.app.profile.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import us.obvetra.app.core.event.settings.RadioButtonDataEvent
import us.obvetra.app.core.ui.dialogs.base.BaseDialogFragment

/**
 * Shows the options that a RadioButtonDataEvent brings, one radio button each.
 */
class EditOptionPickerDialog : BaseDialogFragment() {
    /**
     * Set in onCreateView, which runs before onStart registers the dialog, so events always find
     * it.
     */
    private lateinit var optionGroup: RadioGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        optionGroup = RadioGroup(requireContext())
        return optionGroup
    }

    fun onGetDataEvent(event: RadioButtonDataEvent) {
        // Clearing first makes a second event replace the options rather than append to them.
        optionGroup.removeAllViews()
        event.options.forEach { option ->
            optionGroup.addView(RadioButton(requireContext()).apply { text = option })
        }
    }
}
