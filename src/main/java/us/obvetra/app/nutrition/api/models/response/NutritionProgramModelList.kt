/*
 * Wraps the programs list of a nutrition reply; empty by default.
 */
package us.obvetra.app.nutrition.api.models.response

class NutritionProgramModelList(var programs: List<NutritionProgramModel> = ArrayList())
