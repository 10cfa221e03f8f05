/*
 * Keeps the current pin apart from the saved list; addPin appends, allowing duplicates, and never
 * changes currentPin.
 */
package us.obvetra.app.core.api.models.base

import us.obvetra.app.welcome.api.models.application.ApplicationPinModel

/**
 * The application pin in use and every pin saved so far.
 */
class ClientPinModel(
    var currentPin: ApplicationPinModel = ApplicationPinModel(),
    var pins: MutableList<ApplicationPinModel> = ArrayList(),
) {
    fun addPin(pin: ApplicationPinModel) {
        pins.add(pin)
    }
}
