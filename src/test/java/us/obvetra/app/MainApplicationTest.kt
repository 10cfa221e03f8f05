/*
 * Checks MainApplication's static state. Startup must keep the instance, the logging tree and the
 * bus index in place. Tokens, user data, programs, the sync date, flags, the base url,
 * translations and pins must survive a save and a read. Several cases pin down conversions on
 * save.
 */
package us.obvetra.app

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import us.obvetra.app.core.constants.BaseApiType
import us.obvetra.app.core.utils.ReleaseTree
import us.obvetra.app.notifications.ui.fragments.NotificationsListFragment
import us.obvetra.app.nutrition.api.models.response.NutritionProgramModel
import us.obvetra.app.profile.api.models.response.fetchUser.FetchUserModel
import us.obvetra.app.program.api.models.response.program.ProgramModel
import us.obvetra.app.signIn.api.models.response.signIn.OauthResponseModel
import us.obvetra.app.welcome.api.models.TranslateModel
import us.obvetra.app.welcome.api.models.application.ApplicationPinModel

class MainApplicationTest : AppTestBase() {
    @Test
    fun startKeepsInstancePlantsTreeAndInstallsIndexedBus() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance())
        // single() fails if there is more or fewer than one tree, so exactly one must be planted
        // and it must be a ReleaseTree.
        assertTrue(Timber.forest().single() is ReleaseTree)
        // The class has no @Subscribe methods: only the installed index lets it register.
        EventBus.getDefault().register(NotificationsListFragment())
    }

    @Test
    fun userStateIsStoredAndReadBack() {
        MainApplication.saveOauthToken(OauthResponseModel("token-1"))
        MainApplication.saveUserModel(FetchUserModel("ann@example.com", "Ann", "Lee", "metric", "gym"))
        MainApplication.saveNutritionProgramModel(listOf(NutritionProgramModel(5, "Low carb")))
        MainApplication.saveProgramModel(listOf(ProgramModel(7, "Upper lower")))
        MainApplication.saveSyncDate(Date(1_700_000_000_000))
        MainApplication.setHomePageRefresh(true)
        MainApplication.setChatNewMessagesState(true)
        MainApplication.setNewNotificationState(true)

        assertEquals("token-1", MainApplication.getOauthTokenModel().accessToken)
        // The getters are joined with spaces so that one assertion covers four of them; the
        // workout mode passed last to the model is not checked here.
        assertEquals("ann@example.com Ann Lee metric", MainApplication.getUserEmail() + " " + MainApplication.getUserFirstName() +
            " " + MainApplication.getUserLastName() + " " + MainApplication.getUserUnitsText())
        assertEquals("Low carb", MainApplication.getNutritionProgramModelList().programs.single().name)
        assertEquals(7, MainApplication.getProgramModelList().programs.single().id)
        assertEquals(Date(1_700_000_000_000), MainApplication.getSyncDate())
        // The three flags are joined with &&, so a failure doesn't tell which one was not stored.
        assertTrue(MainApplication.isHomePageRefresh() && prefs().getBoolean("chatNewMessagesState", false) &&
            prefs().getBoolean("newNotificationState", false))
    }

    @Test
    fun baseApiIsProductionUntilAnotherIsChosen() {
        // With the key removed, the getter falls back to its default. commit writes before
        // returning, so the read below sees the removal.
        prefs().edit().remove("baseApi").commit()
        assertEquals("https://api.sample-backend.example", MainApplication.getBaseApi())
        MainApplication.setBaseApiType(BaseApiType.DEVELOPMENT)
        assertEquals("https://api-dev.sample-backend.example", MainApplication.getBaseApi())
    }

    @Test
    fun syncDateTakesOnlyGoodServerTextAndDefaultsToOneDayAgo() {
        val dayAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis
        // Before any save in this test, the date read must be a day before now, within 5 seconds.
        assertTrue(Math.abs(MainApplication.getSyncDate().time - dayAgo) < 5_000)
        val zone = TimeZone.getDefault()
        // The expected millis is the instant in the text read as UTC. Moving the default zone five
        // hours east makes a local-time reading land 18,000,000 ms off. The empty, null and dotted
        // texts after it must leave the saved date unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        MainApplication.saveSyncDateFromString("2026-12-16T10:00:00Z")
        listOf("", null, "16.12.2026").forEach { MainApplication.saveSyncDateFromString(it) }
        assertEquals(Date(1_797_415_200_000), MainApplication.getSyncDate())
        TimeZone.setDefault(zone)
    }

    @Test
    fun savingRules() {
        for (user in listOf(FetchUserModel(preferredWorkoutMode = ""), FetchUserModel())) {
            MainApplication.saveUserModel(user)
            // Both a blank mode and the model's default read back as undefined. The check on user
            // shows that saveUserModel writes that value into the passed object too.
            assertEquals("undefined undefined", user.preferredWorkoutMode + " " + MainApplication.getUserModel().preferredWorkoutMode)
        }
        MainApplication.saveTranslateModel(TranslateModel(mapOf("welcome" to "Hello\\nfriend")))
        // The saved text holds a backslash followed by n, two characters; it must read back as a
        // real line break.
        assertEquals("Hello\nfriend", MainApplication.getTranslateModel().texts["welcome"])
        MainApplication.saveApplicationPin(ApplicationPinModel("1111"))
        MainApplication.saveApplicationPin(ApplicationPinModel("2222"))
        // The latest pin becomes the current code, and the client pin model keeps every pin in
        // save order, so a second save adds rather than replaces.
        assertEquals("2222", MainApplication.getPinCode())
        assertEquals(listOf("1111", "2222"), MainApplication.getClientPinModel().pins.map { it.pin })
    }
}
