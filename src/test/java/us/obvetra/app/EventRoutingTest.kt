/*
 * Drives the app's event bus through MainActivity and bare subscriber objects. It checks which
 * events stay sticky and which are consumed. It also checks what a billing error, a fitness send
 * and a failed send leave behind in toasts, preferences and the home-refresh flag.
 */
package us.obvetra.app

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import us.obvetra.app.core.event.BillingEvent
import us.obvetra.app.core.event.NewNotificationEvent
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent
import us.obvetra.app.core.event.fitness.OpenFitnessAccountFragmentEvent
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent
import us.obvetra.app.core.ui.activities.MainActivity
import us.obvetra.app.homeNew.ui.fragment.HomeNewFragment
import us.obvetra.app.notifications.ui.fragments.NotificationsListFragment

class EventRoutingTest : AppTestBase() {
    @Test
    fun foregroundLeavesStickySendEventAndBillingErrorShowsItsMessage() {
        val main = start(MainActivity::class.java)
        waitFor { find(main, "See all") != null }
        // Reaching the home screen must have left a sticky send request on the bus; the next test
        // expects it removed once the fitness screen has sent.
        assertNotNull(EventBus.getDefault().getStickyEvent(SendFitnessDataEvent::class.java))
        EventBus.getDefault().post(BillingEvent("Payment declined"))
        assertEquals("Payment declined", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fitnessScreenSendsAndSavesAnsweredDate() {
        val main = start(MainActivity::class.java)
        waitFor { find(main, "See all") != null }
        EventBus.getDefault().post(OpenFitnessAccountFragmentEvent())
        waitFor { MainApplication.isHomePageRefresh() }
        // 15 * 3_600_000 ms is 15 hours, so this only checks that the saved date is near now, not
        // that it equals the server's time.
        assertTrue(Math.abs(MainApplication.getSyncDate().time - System.currentTimeMillis()) < 15 * 3_600_000)
        assertNull(EventBus.getDefault().getStickyEvent(SendFitnessDataEvent::class.java))
    }

    @Test
    fun unreachableBackendGivesFailureAndKeepsDate() {
        backend.close()
        start(MainActivity::class.java)
        EventBus.getDefault().post(OpenFitnessAccountFragmentEvent())
        waitFor { ShadowToast.showedToast("Fitness data could not be sent") }
        // A stored syncDate key or a raised refresh flag fails this, so a failed send must leave
        // both untouched.
        assertFalse(prefs().contains("syncDate") || MainApplication.isHomePageRefresh())
    }

    @Test
    fun everyIndexedClassRegisters() {
        // The index's subscribers sit in a private static map read by reflection. Every class
        // needs a no-argument constructor, or newInstance fails.
        val index = MyEventBusIndex::class.java.getDeclaredField("subscriberInfos").apply { isAccessible = true }
        val classes = (index.get(null) as Map<*, *>).values.map { (it as SubscriberInfo).subscriberClass }
        assertEquals(16, classes.size)
        classes.map { it.getDeclaredConstructor().newInstance() }.forEach {
            // register throws when the bus finds no subscriber method for a class, so every class
            // must get through register and unregister.
            EventBus.getDefault().register(it)
            EventBus.getDefault().unregister(it)
        }
    }

    @Test
    fun stickyEventsArriveOnRegistrationOthersOnlyAfter() {
        EventBus.getDefault().postSticky(NewNotificationEvent())
        EventBus.getDefault().post(FitnessDataSuccessEvent())
        // The sticky event is replayed to the fragment as it registers. The earlier
        // FitnessDataSuccessEvent had no subscriber and is lost, so only the post after
        // HomeNewFragment registers raises the flag.
        EventBus.getDefault().register(NotificationsListFragment())
        EventBus.getDefault().register(HomeNewFragment())
        assertTrue(prefs().getBoolean("newNotificationState", false))
        assertFalse(MainApplication.isHomePageRefresh())
        EventBus.getDefault().post(FitnessDataSuccessEvent())
        assertTrue(MainApplication.isHomePageRefresh())
    }
}
