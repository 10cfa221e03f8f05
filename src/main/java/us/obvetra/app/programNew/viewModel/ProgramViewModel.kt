/*
 * Starts with an empty ProgramResponse, so readers never meet null before the first load.
 */
package us.obvetra.app.programNew.viewModel

import androidx.lifecycle.ViewModel
import us.obvetra.app.programNew.model.ProgramResponse

/**
 * The programs that MainActivity loaded, shared with its fragments.
 */
class ProgramViewModel : ViewModel() {
    var programResponse = ProgramResponse()
}
