/*
 * Holds the nutrition and workout program responses, which arrive separately, and answers whether
 * each one has anything to show. Each setter stores its response, marks that response's user
 * category as the user's own program and records that it has loaded, so isBothLoaded turns true
 * only after both setters have run. The checks read lateinit properties, so calling a nutrition or
 * workout check before its setter throws.
 */
package us.obvetra.app.programNew.model

import us.obvetra.app.programNew.model.response.NutritionProgramResponseNew
import us.obvetra.app.programNew.model.response.WorkoutProgramResponseNew

class ProgramResponse {
    lateinit var nutrition: NutritionProgramResponseNew
    lateinit var workout: WorkoutProgramResponseNew

    private var nutritionLoaded = false
    private var workoutLoaded = false

    fun hasNutritionData(): Boolean {
        return hasNutritionItems() || hasNutritionPagination()
    }

    fun hasNutritionCategory(): Boolean {
        return nutrition.userCategory != null
    }

    /**
     * True when the categories list is non-empty or a user category exists, even if categories is
     * null.
     */
    fun hasNutritionItems(): Boolean {
        return nutrition.categories
            ?.isNotEmpty() == true || hasNutritionCategory()
    }

    fun hasNutritionPagination(): Boolean {
        return nutrition.pagination?.data
            ?.isNotEmpty() == true
    }

    fun isBothLoaded(): Boolean {
        return nutritionLoaded && workoutLoaded
    }

    /**
     * The loaded flags are never cleared, so a later call replaces the response but the loaded
     * state stays true.
     */
    fun setNutritionResponse(nutritionResponse: NutritionProgramResponseNew) {
        nutrition = nutritionResponse
        nutrition.userCategory?.isUserProgram = true
        nutritionLoaded = true
    }

    fun setWorkoutResponse(workoutResponse: WorkoutProgramResponseNew) {
        workout = workoutResponse
        workout.userCategory?.isUserProgram = true
        workoutLoaded = true
    }

    fun hasNutritionAndWorkout(): Boolean {
        return hasNutritionData() && hasWorkoutData()
    }

    fun hasWorkoutItems(): Boolean {
        return workout.categories?.isNotEmpty() == true || hasWorkoutCategory()
    }

    fun hasWorkoutPagination(): Boolean {
        return workout.pagination?.data
            ?.isNotEmpty() == true
    }

    fun hasAnyProgram(): Boolean {
        return hasNutritionData() || hasWorkoutData()
    }

    fun hasWorkoutData(): Boolean {
        return hasWorkoutItems() || hasWorkoutPagination()
    }

    fun hasWorkoutCategory(): Boolean {
        return workout.userCategory != null
    }

    /**
     * Returns 1 when workout data exists by the same items-or-pagination rule, and 0 otherwise.
     */
    fun getWorkoutFlag(): Int {
        return if (hasWorkoutData()) 1 else 0
    }
}
