package us.obvetra.app.program.api.models.response.program

/**
 * A workout program.
 */
class ProgramModel(
    var id: Int = 0,
    var name: String? = null,
    var isActivated: Boolean = false,
)
