/*
 * Hosts a navigation graph of program lists and picks its start screen from a type string in the
 * launching intent. onCreate inflates the binding, reads the type, maps it to one of four start
 * fragments, sets the graph with the intent extras as start arguments, and registers a back
 * handler. Fragments in the graph can call setResultOk, so that leaving with back reports
 * RESULT_OK to the caller. They can also call setLoaderVisible to toggle the shared loader.
 */
package us.obvetra.app.programNew.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import us.obvetra.app.R
import us.obvetra.app.core.ui.activities.base.BaseActivity
import us.obvetra.app.databinding.ActivityProgramListBinding
import us.obvetra.app.programNew.util.ProgramType

@AndroidEntryPoint(BaseActivity::class)
class ProgramListActivity : Hilt_ProgramListActivity() {
    lateinit var binding: ActivityProgramListBinding
    private var resultOk: Boolean = false

    private fun readIntentProgramType() {
        // Stays as the lowercased WORKOUT type when the extra is absent or holds null.
        var type: String = ProgramType.WORKOUT.toString().lowercase()
        if (intent.extras != null && intent.extras!!.containsKey("bundleProgramTypeNew")) {
            intent.extras?.getString("bundleProgramTypeNew")?.let {
                type = it
            }
        }

        setupNavigation(type)
    }

    private fun setupNavigation(programType: String?) {
        // The value must equal one of the lowercased enum strings; any other string, or null,
        // opens the workout see-all list.
        val startDestId: Int =
            when (programType) {
                ProgramType.WORKOUT.toString().lowercase() -> {
                    R.id.workoutProgramSeeAllFragment
                }

                ProgramType.NUTRITION.toString().lowercase() -> {
                    R.id.nutritionProgramSeeAllFragment
                }

                ProgramType.USER_WORKOUT.toString().lowercase() -> {
                    R.id.workoutProgramUserFragment
                }

                ProgramType.USER_NUTRITION.toString().lowercase() -> {
                    R.id.nutritionProgramUserFragment
                }

                else ->
                    R.id.workoutProgramSeeAllFragment
            }
        val navHost =
            supportFragmentManager.findFragmentById(R.id.programListNavHost) as NavHostFragment?
        val navController = navHost?.navController
        val navGraph: NavGraph? =
            navController?.navInflater?.inflate(R.navigation.program_list_navigation)
                ?.apply { setStartDestination(startDestId) }
        navGraph?.let {
            // Passing the intent extras as start arguments lets values the caller put in, such as
            // the category id, reach the start fragment. If the host or its controller is missing,
            // the safe calls skip setting a graph.
            navController?.setGraph(
                it,
                this.intent.extras,
            )
        }

        // Back finishes the activity here, reporting RESULT_OK only when a fragment has set
        // resultOk; otherwise the caller gets the default cancelled result.
        onBackPressedDispatcher.addCallback(this) {
            if (resultOk) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramListBinding.inflate(layoutInflater)
        readIntentProgramType()
        setContentView(binding.root)
    }

    fun isResultOk() = resultOk
    fun setResultOk(value: Boolean) {
        resultOk = value
    }

    fun setLoaderVisible(isVisible: Boolean) {
        // GONE removes the loader from the layout rather than only hiding it.
        binding.programListLoader.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
