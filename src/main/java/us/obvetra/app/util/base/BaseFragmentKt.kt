package us.obvetra.app.util.base

import androidx.fragment.app.Fragment

/**
 * Base of the Kotlin screens that take no events.
 */
open class BaseFragmentKt : Fragment()
