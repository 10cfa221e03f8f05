/*
 * Hosts the program screens in the content area: creation triggers one background fetch of both
 * program lists, whose result goes into the shared ProgramViewModel before the category fragment
 * replaces whatever was shown. Bus events then swap in other fragments or show toasts; only the
 * fitness account screen goes on the back stack, so back from it returns to the previous screen.
 */
package us.obvetra.app.core.ui.activities

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import us.obvetra.app.R
import us.obvetra.app.core.api.Api
import us.obvetra.app.core.event.LiveEventNotificationEvent
import us.obvetra.app.core.event.SelectPageBottomNavigation
import us.obvetra.app.core.event.TailorMadeStatusEvent
import us.obvetra.app.core.event.fitness.FitnessDataFailureEvent
import us.obvetra.app.core.event.fitness.OpenFitnessAccountFragmentEvent
import us.obvetra.app.core.ui.activities.base.BaseActivity
import us.obvetra.app.profile.ui.fragments.FitnessAccountFragment
import us.obvetra.app.programNew.model.ProgramResponse
import us.obvetra.app.programNew.model.response.NutritionProgramResponseNew
import us.obvetra.app.programNew.model.response.WorkoutProgramResponseNew
import us.obvetra.app.programNew.ui.fragment.NutritionProgramCategoryFragment
import us.obvetra.app.programNew.viewModel.ProgramViewModel

/**
 * The launcher. It loads the programs and shows the nutrition categories.
 */
class MainActivity : BaseActivity() {
    /**
     * Activity-scoped, so it survives configuration changes and is the instance the hosted
     * fragments share.
     */
    private val viewModel by viewModels<ProgramViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change, so the lists
        // are always refetched.
        refreshPrograms()
    }

    /**
     * Loads the nutrition and workout programs from the backend off the main thread, then shows them
     * in a new NutritionProgramCategoryFragment. A failed call posts ServiceUnavailableEvent.
     */
    fun refreshPrograms() {
        Api.load(this, {
            ProgramResponse().apply {
                // The two requests run one after the other on the same worker; if the first
                // throws, the second is never sent and nothing is shown.
                setNutritionResponse(Api.get("/programs/nutrition", NutritionProgramResponseNew::class.java))
                setWorkoutResponse(Api.get("/programs/workout", WorkoutProgramResponseNew::class.java))
            }
        }) { response ->
            viewModel.programResponse = response
            showFragment(NutritionProgramCategoryFragment(), false)
        }
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        // replace removes any fragment already in the content area, so screens never stack
        // visually.
        val transaction = supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun onLiveEventNotification(event: LiveEventNotificationEvent) {
        Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
    }

    fun onSelectPageBottomNavigation(event: SelectPageBottomNavigation) {
        showFragment(event.page, false)
    }

    fun onOpenFitnessAccountEvent(event: OpenFitnessAccountFragmentEvent) {
        showFragment(FitnessAccountFragment(), true)
    }

    fun onFitnessDataFailureEvent(event: FitnessDataFailureEvent) {
        Toast.makeText(this, R.string.fitness_data_failure, Toast.LENGTH_SHORT).show()
    }

    fun onTailorMadeStatusNotification(event: TailorMadeStatusEvent) {
        Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
    }
}
