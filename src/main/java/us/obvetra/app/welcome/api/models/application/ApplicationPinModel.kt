/*
 * One application pin value, kept and listed by ClientPinModel.
 */
package us.obvetra.app.welcome.api.models.application

class ApplicationPinModel(var pin: String? = null)
