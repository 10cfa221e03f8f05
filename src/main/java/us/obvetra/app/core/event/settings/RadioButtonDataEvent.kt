/*
 * Carries the option labels that EditOptionPickerDialog lists, in order.
 */
package us.obvetra.app.core.event.settings

class RadioButtonDataEvent(val options: List<String>)
