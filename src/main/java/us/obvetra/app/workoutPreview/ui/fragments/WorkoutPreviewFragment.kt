/*
 * Shows the exercise name from each WorkoutPreviewExerciseDetailsEvent as a short toast while the
 * fragment is started.
 */
package us.obvetra.app.workoutPreview.ui.fragments

import android.widget.Toast
import us.obvetra.app.core.event.WorkoutPreviewExerciseDetailsEvent
import us.obvetra.app.core.ui.fragments.base.BaseFragment

class WorkoutPreviewFragment : BaseFragment() {
    fun onWorkoutPreviewExerciseDetailsEvent(event: WorkoutPreviewExerciseDetailsEvent) {
        Toast.makeText(requireContext(), event.exerciseName, Toast.LENGTH_SHORT).show()
    }
}
