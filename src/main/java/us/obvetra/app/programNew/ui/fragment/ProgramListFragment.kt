/*
 * Fetches the whole reply for its program type whenever the view is created or a details screen
 * reports success, narrows it to one program list and shows the labels in a ListView, with the
 * host's loader visible meanwhile. Nutrition rows open NutritionDetailsActivity for a result;
 * workout rows do nothing.
 */
package us.obvetra.app.programNew.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import us.obvetra.app.R
import us.obvetra.app.core.api.Api
import us.obvetra.app.nutrition.ui.activities.NutritionDetailsActivity
import us.obvetra.app.programNew.model.response.NutritionProgramResponseNew
import us.obvetra.app.programNew.model.response.WorkoutProgramResponseNew
import us.obvetra.app.programNew.ui.activity.ProgramListActivity
import us.obvetra.app.programNew.util.ProgramType
import us.obvetra.app.util.base.BaseFragmentKt

/**
 * Serves the four destinations of program_list_navigation. "bundleProgramTypeNew" (workout when
 * missing) picks the backend list; the programs shown are the user's category for the user types,
 * else the category of "bundleCategoryId", else every program in pagination.data.
 */
class ProgramListFragment : BaseFragmentKt() {
    private lateinit var listView: ListView
    private val listActivity get() = activity as ProgramListActivity
    private val programType get() =
        arguments?.getString("bundleProgramTypeNew") ?: ProgramType.WORKOUT.toString().lowercase()

    /**
     * Registered as a field initializer, as the result API requires registration before the
     * fragment is started.
     */
    private val detailsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            listActivity.setResultOk(true)
            // Tells the host a program changed, then refetches so the activation label shows.
            loadPrograms()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(requireContext())
        loadPrograms()
        return listView
    }

    private fun loadPrograms() {
        // The type strings are lowercased enum names: user_nutrition starts with user and ends
        // with nutrition, while workout matches neither test and takes the workout branch.
        val userPrograms = programType.startsWith("user")
        // Must be an Int when present, or the cast throws; null when absent.
        val categoryId = arguments?.get("bundleCategoryId") as Int?
        listActivity.setLoaderVisible(true)
        if (programType.endsWith(ProgramType.NUTRITION.toString().lowercase())) {
            Api.load(this, { Api.get("/programs/nutrition", NutritionProgramResponseNew::class.java) }) { response ->
                val category = if (userPrograms) response.userCategory else response.categories?.find { it.id == categoryId }
                // With categoryId 5 and no category of id 5, category is null and the list is
                // empty; only with neither a user type nor a categoryId is pagination.data used.
                val programs = (if (userPrograms || categoryId != null) category?.programs else response.pagination?.data).orEmpty()
                showPrograms(programs.map { label(it.name, it.isActivated) }) { position ->
                    detailsLauncher.launch(Intent(activity, NutritionDetailsActivity::class.java).apply {
                        // position indexes programs directly, since the labels were mapped from
                        // the same list in the same order.
                        putExtra("nutritionId", programs[position].id)
                        putExtra("programIsActivated", programs[position].isActivated)
                    })
                }
            }
        } else {
            Api.load(this, { Api.get("/programs/workout", WorkoutProgramResponseNew::class.java) }) { response ->
                val category = if (userPrograms) response.userCategory else response.categories?.find { it.id == categoryId }
                val programs = (if (userPrograms || categoryId != null) category?.programs else response.pagination?.data).orEmpty()
                showPrograms(programs.map { label(it.name, it.isActivated) }) {}
            }
        }
    }

    private fun label(name: String?, isActivated: Boolean) =
        if (isActivated) getString(R.string.program_activated, name) else name

    private fun showPrograms(names: List<String?>, onProgramClick: (Int) -> Unit) {
        // Hides the loader only once data arrives; a failed fetch leaves it visible.
        listActivity.setLoaderVisible(false)
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ -> onProgramClick(position) }
    }
}
