/*
 * Lowercased, these names are the program type strings ProgramListFragment tests.
 */
package us.obvetra.app.programNew.util

enum class ProgramType {
    WORKOUT,
    NUTRITION,
    USER_WORKOUT,
    USER_NUTRITION,
}
