/*
 * Pairs its single value, UNDEFINED, with the string undefined.
 */
package us.obvetra.app.workoutViewSelect.util

enum class WorkoutView(val value: String) {
    UNDEFINED("undefined"),
}
