/*
 * One nutrition program as Gson reads it: id, name, activation flag.
 */
package us.obvetra.app.nutrition.api.models.response

class NutritionProgramModel(
    var id: Int = 0,
    var name: String? = null,
    var isActivated: Boolean = false,
)
