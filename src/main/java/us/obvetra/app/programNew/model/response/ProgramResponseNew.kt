/*
 * Gson targets for the two program-list replies, in nutrition and workout pairs that differ only
 * in their program class.
 */
package us.obvetra.app.programNew.model.response

import us.obvetra.app.nutrition.api.models.response.NutritionProgramModel
import us.obvetra.app.program.api.models.response.program.ProgramModel

/**
 * The backend's answers for one program type: the user's own category, the shared categories, and
 * every program in pagination.data.
 */
class NutritionProgramResponseNew(
    var userCategory: NutritionProgramCategory? = null,
    var categories: List<NutritionProgramCategory>? = null,
    var pagination: Pagination<NutritionProgramModel>? = null,
)

/**
 * Workout counterpart, read by MainActivity and the workout branch of ProgramListFragment.
 */
class WorkoutProgramResponseNew(
    var userCategory: WorkoutProgramCategory? = null,
    var categories: List<WorkoutProgramCategory>? = null,
    var pagination: Pagination<ProgramModel>? = null,
)

/**
 * A category's programs may be null, which the readers treat as none.
 */
class NutritionProgramCategory(
    var id: Int = 0,
    var name: String? = null,
    var programs: List<NutritionProgramModel>? = null,
    var isUserProgram: Boolean = false,
)

class WorkoutProgramCategory(
    var id: Int = 0,
    var name: String? = null,
    var programs: List<ProgramModel>? = null,
    var isUserProgram: Boolean = false,
)

/**
 * Only the data list is read; it stays null when the reply has no data key.
 */
class Pagination<T>(var data: List<T>? = null)
