/*
 * Shows the nutrition program categories from the shared ProgramViewModel in a nested list, with
 * the user's own category first. Tapping a category opens ProgramListActivity, and tapping a
 * program opens NutritionDetailsActivity. Both are started for a result, and an OK result from
 * either asks MainActivity to refresh programs. The view model's programResponse must already hold
 * a nutrition response when the view is created, because the adapter is built from it right away.
 */
package us.obvetra.app.programNew.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.databinding.FragmentNutritionProgramCategoryBinding
import us.obvetra.app.nutrition.api.models.response.NutritionProgramModel
import us.obvetra.app.nutrition.ui.activities.NutritionDetailsActivity
import us.obvetra.app.programNew.model.response.NutritionProgramCategory
import us.obvetra.app.programNew.ui.activity.ProgramListActivity
import us.obvetra.app.programNew.ui.adapter.NutritionProgramCategoryParentAdapter
import us.obvetra.app.programNew.util.ProgramType
import us.obvetra.app.programNew.viewModel.ProgramViewModel
import us.obvetra.app.util.base.BaseFragmentKt

class NutritionProgramCategoryFragment : BaseFragmentKt() {
    private var binding: FragmentNutritionProgramCategoryBinding? = null
    private var lastClickTime: Long = 0
    private val viewModel by activityViewModels<ProgramViewModel>()
    /**
     * The cast runs on first use, inside a result callback, so this fragment expects to be hosted
     * by MainActivity.
     */
    private val mainActivity: MainActivity by lazy { activity as MainActivity }

    /**
     * Launchers are registered as field initializers because registration must happen before the
     * fragment is started.
     */
    private val detailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                mainActivity.refreshPrograms()
            }
        })

    private val programListLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                mainActivity.refreshPrograms()
            }
        })

    private fun setupAdapter() {
        // hasNutritionItems is also true when only a user category exists; in that case categories
        // may be null and nothing more is added.
        val items = ArrayList<NutritionProgramCategory?>().apply {
            if (viewModel.programResponse.hasNutritionCategory()) add(viewModel.programResponse.nutrition.userCategory)
            if (viewModel.programResponse.hasNutritionItems()) {
                viewModel.programResponse.nutrition.categories?.let { addAll(it) }
            }
        }

        requireBinding().categoryRecyclerView.adapter = NutritionProgramCategoryParentAdapter(
            items, ::startProgramList, ::openNutritionDetails
        )
    }

    private fun startProgramList(category: NutritionProgramCategory?) {
        // ProgramResponse's setter flags the user category, so it opens the user nutrition screen.
        // A null category falls back to the general nutrition list with a null id.
        val programType =
            if (category?.isUserProgram == true) ProgramType.USER_NUTRITION else ProgramType.NUTRITION
        val intent = Intent(activity, ProgramListActivity::class.java).apply {
            putExtra("bundleProgramTypeNew", programType.toString().lowercase())
            putExtra("bundleCategoryId", category?.id)
        }
        programListLauncher.launch(intent)
    }

    private fun openNutritionDetails(model: NutritionProgramModel?) {
        // Ignore taps that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        val intent = Intent(activity, NutritionDetailsActivity::class.java).apply {
            putExtra("nutritionId", model?.id)
            putExtra(
                "programIsActivated",
                model?.isActivated
            )
        }
        detailsLauncher.launch(intent)
        // The window is measured from the last launch, since ignored taps don't update it: a
        // launch at 5000 ms means a tap at 5600 is ignored and a tap at 6100 opens.
        lastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentNutritionProgramCategoryBinding.inflate(inflater, container, false)
        setupAdapter()
        return requireBinding().root
    }


    /**
     * Throws if used outside the span from onCreateView to onDestroyView, since the binding is
     * cleared when the view is destroyed.
     */
    private fun requireBinding() = binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
