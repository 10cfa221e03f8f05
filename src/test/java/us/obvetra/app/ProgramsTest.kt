/*
 * Exercises the program screens: ProgramResponse's availability checks, ProgramListActivity's
 * choice of destination and category from its extras, and the result it returns after details. It
 * also covers the home categories section's launches and reload. Results are handed back by hand
 * with Robolectric's receiveResult.
 */
package us.obvetra.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import us.obvetra.app.core.event.ActiveProgramChangedEvent
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.nutrition.ui.activities.NutritionDetailsActivity
import us.obvetra.app.program.api.models.response.program.ProgramModel
import us.obvetra.app.programNew.model.ProgramResponse
import us.obvetra.app.programNew.model.response.NutritionProgramCategory
import us.obvetra.app.programNew.model.response.NutritionProgramResponseNew
import us.obvetra.app.programNew.model.response.Pagination
import us.obvetra.app.programNew.model.response.WorkoutProgramResponseNew
import us.obvetra.app.programNew.ui.activity.ProgramListActivity

class ProgramsTest : AppTestBase() {
    /**
     * A null argument leaves its extra out, so the activity sees it missing, not as null or zero.
     */
    private fun listIntent(type: String?, categoryId: Int?) = Intent().apply {
        type?.let { putExtra("bundleProgramTypeNew", it) }
        categoryId?.let { putExtra("bundleCategoryId", it) }
    }

    private fun startList(intent: Intent) = start(ProgramListActivity::class.java, intent).also { list ->
        waitFor { list.binding.programListLoader.visibility == View.GONE }
    }

    @Test
    fun availabilityRules() {
        val response = ProgramResponse()
        response.setNutritionResponse(NutritionProgramResponseNew(userCategory = NutritionProgramCategory(id = 1)))
        response.setWorkoutResponse(WorkoutProgramResponseNew(pagination = Pagination(listOf(ProgramModel(2)))))
        // A category with only id 1 counts as the user's program, and a user category alone counts
        // as nutrition items. One workout program that is only in pagination does not count as
        // workout items.
        assertTrue(response.nutrition.userCategory!!.isUserProgram)
        assertTrue(response.isBothLoaded() && response.hasNutritionItems() && response.hasNutritionAndWorkout())
        assertFalse(response.hasWorkoutItems() || response.hasNutritionPagination())
        // A pagination-only workout response gives flag 1; replacing it with an empty category
        // list gives 0.
        assertEquals(1, response.getWorkoutFlag())
        response.setWorkoutResponse(WorkoutProgramResponseNew(categories = emptyList()))
        assertEquals(0, response.getWorkoutFlag())
    }

    @Test
    fun eachTypeOpensItsDestinationAndListsItsPrograms() {
        // Each intent maps to the destination it must open and to the text count plus the first
        // text shown; with no extras, the workout see-all list must open.
        val cases = mapOf(
            listIntent(null, null) to (R.id.workoutProgramSeeAllFragment to "4 Morning mobility (activated)"),
            listIntent("workout", 21) to (R.id.workoutProgramSeeAllFragment to "2 Full body"),
            listIntent("nutrition", 11) to (R.id.nutritionProgramSeeAllFragment to "2 Calorie deficit"),
            listIntent("user_workout", 20) to (R.id.workoutProgramUserFragment to "1 Morning mobility (activated)"),
            listIntent("user_nutrition", 10) to (R.id.nutritionProgramUserFragment to "1 Balanced start (activated)"),
        )
        for ((intent, expected) in cases) {
            val host = startList(intent).supportFragmentManager.findFragmentById(R.id.programListNavHost) as NavHostFragment
            assertEquals(expected.first, host.navController.currentDestination!!.id)
            val fragment = host.childFragmentManager.primaryNavigationFragment!!
            // getIntExtra and the elvis both default to 0, so an intent without a category expects
            // a missing or zero bundleCategoryId in the fragment's arguments.
            assertEquals(intent.getIntExtra("bundleCategoryId", 0), fragment.arguments?.getInt("bundleCategoryId") ?: 0)
            assertEquals(expected.second, texts(fragment.requireView()).let { "${it.size} ${it[0]}" })
        }
    }

    @Test
    fun listReturnsCanceledUnlessDetailsActivatedAProgram() {
        val list = startList(listIntent("nutrition", 11))
        list.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).resultCode)

        val activating = startList(listIntent("nutrition", 11))
        // The found view's parent is the ListView, so the view is itself a row, and clicking child
        // 0 at position 0 opens the first program.
        val listView = find(activating, "Calorie deficit")!!.parent as ListView
        listView.performItemClick(listView.getChildAt(0), 0, 0)
        // Robolectric only records the start, so the details screen is launched here with the same
        // intent.
        val detailsIntent = shadowOf(activating).nextStartedActivityForResult.intent
        val details = start(NutritionDetailsActivity::class.java, detailsIntent)
        waitFor { find(details, "Calorie deficit") != null }
        find(details, "Activate")!!.performClick()
        waitFor { details.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertNotNull(EventBus.getDefault().getStickyEvent(ActiveProgramChangedEvent::class.java))

        // The OK result goes back with the request's own intent; the list must then reload, show
        // the activation and report RESULT_OK on back.
        shadowOf(activating).receiveResult(detailsIntent, Activity.RESULT_OK, null)
        waitFor { find(activating, "Calorie deficit (activated)") != null }
        activating.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activating).resultCode)
    }

    @Test
    fun categoriesScreenOpensListsAndDetailsAndReloadsOnOk() {
        val main = start(MainActivity::class.java)
        waitFor { find(main, "See all") != null }
        val shown = texts(main.window.decorView)
        // Headings are found by their index in the flattened text list, so this checks their order
        // and how many texts lie between them.
        assertEquals(listOf(0, 3, 7), listOf("My nutrition", "Weight loss", "Muscle gain").map { shown.indexOf(it) })

        find(main, "See all")!!.performClick()
        val seeAll = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("user_nutrition 10", seeAll.getStringExtra("bundleProgramTypeNew") + " " + seeAll.getIntExtra("bundleCategoryId", 0))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // nextStartedActivityForResult removes what it returns, so the null below shows that the
        // second tap launched nothing. The default of true for programIsActivated makes the
        // expected false prove the extra was set.
        repeat(2) { find(main, "Calorie deficit")!!.performClick() }
        val details = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("111 false", details.getIntExtra("nutritionId", 0).toString() + " " + details.getBooleanExtra("programIsActivated", true))
        assertNull(shadowOf(main).nextStartedActivityForResult)

        val shownFragment = main.supportFragmentManager.fragments.single()
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, null)
        // A new fragment instance replacing the shown one is how the reload after RESULT_OK is
        // detected.
        waitFor { main.supportFragmentManager.fragments.single() !== shownFragment }
    }
}
