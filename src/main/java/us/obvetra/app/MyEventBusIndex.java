/*
 * Gives EventBus a prebuilt table of which classes handle which events, so registration can look
 * handlers up in a map instead of scanning methods by reflection. A static block fills one HashMap
 * keyed by subscriber class when the class loads, and getSubscriberInfo only reads that map
 * afterward. Each entry lists handler method names with their event type, delivery thread,
 * priority and sticky flag. Those names must match real methods in the listed classes, because
 * EventBus resolves them by name. MainApplication hands an instance of this index to the EventBus
 * builder before it installs the default bus.
 */
package us.obvetra.app;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import us.obvetra.app.chat.ui.fragments.ChatMainFragment;
import us.obvetra.app.chat.ui.fragments.CoachChatFragment;
import us.obvetra.app.core.event.ActiveProgramChangedEvent;
import us.obvetra.app.core.event.BillingEvent;
import us.obvetra.app.core.event.ChatEvent;
import us.obvetra.app.core.event.LiveEventNotificationEvent;
import us.obvetra.app.core.event.LogoutEvent;
import us.obvetra.app.core.event.NewNotificationEvent;
import us.obvetra.app.core.event.SelectPageBottomNavigation;
import us.obvetra.app.core.event.TailorMadeStatusEvent;
import us.obvetra.app.core.event.WorkoutPreviewExerciseDetailsEvent;
import us.obvetra.app.core.event.fitness.FitnessDataFailureEvent;
import us.obvetra.app.core.event.fitness.FitnessDataSuccessEvent;
import us.obvetra.app.core.event.fitness.OpenFitnessAccountFragmentEvent;
import us.obvetra.app.core.event.fitness.SendFitnessDataEvent;
import us.obvetra.app.core.event.fitness.SyncTodayFitnessDataEvent;
import us.obvetra.app.core.event.network.ServiceUnavailableEvent;
import us.obvetra.app.core.event.settings.RadioButtonDataEvent;
import us.obvetra.app.core.ui.activities.MainActivity;
import us.obvetra.app.core.ui.activities.base.BaseActivity;
import us.obvetra.app.core.ui.dialogs.base.BaseDialogFragment;
import us.obvetra.app.core.ui.fragments.base.BaseFragment;
import us.obvetra.app.feed.ui.fragments.FeedFragment;
import us.obvetra.app.homeNew.ui.fragment.HomeNewFragment;
import us.obvetra.app.notifications.ui.fragments.NotificationsListFragment;
import us.obvetra.app.profile.ui.dialogs.EditOptionPickerDialog;
import us.obvetra.app.profile.ui.fragments.FitnessAccountFragment;
import us.obvetra.app.profile.ui.fragments.ProfileFragment;
import us.obvetra.app.program.ui.fragments.ProgramFragment;
import us.obvetra.app.programNew.ui.fragment.ProgramNewFragment;
import us.obvetra.app.progress.ui.fragments.ProgressFragment;
import us.obvetra.app.workoutPreview.ui.fragments.WorkoutPreviewFragment;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class; it is written only from the static initializer and read
     * afterward.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

    static {

        // SubscriberMethodInfo takes the method name, the event class and the thread mode, then
        // optionally a priority and a sticky flag. MAIN delivers on the Android main thread. The
        // true argument, set on every entry here, is the flag EventBus reads when deciding whether
        // to look at the superclass as well.
        addSubscriberInfo(new SimpleSubscriberInfo(EditOptionPickerDialog.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetDataEvent", RadioButtonDataEvent.class, ThreadMode.MAIN),
        }));

        // Entries without a thread mode use EventBus's POSTING default, so onEventBus runs on
        // whichever thread posted. EventBus posts NoSubscriberEvent when an event finds no
        // subscriber, so this handler receives such events while the activity is registered.
        // SyncTodayFitnessDataEvent is the event MainApplication posts when the app comes to the
        // foreground.
        addSubscriberInfo(new SimpleSubscriberInfo(BaseActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBus", NoSubscriberEvent.class),
            new SubscriberMethodInfo("onSyncTodayFitnessDataEvent", SyncTodayFitnessDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceUnavailableEvent", ServiceUnavailableEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogoutEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBillingErrorEvent", BillingEvent.class, ThreadMode.MAIN),
        }));

        // Priority 0 with sticky set to true: when it registers, the fragment immediately receives
        // the last NewNotificationEvent posted with postSticky, as well as later ones.
        addSubscriberInfo(new SimpleSubscriberInfo(NotificationsListFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Mixes sticky and non-sticky handlers. Success results reach the fragment only while it
        // is registered, whereas send and program-change events can be replayed from the sticky
        // cache when it registers.
        addSubscriberInfo(new SimpleSubscriberInfo(HomeNewFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendFitnessDataEvent", SendFitnessDataEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFitnessDataSuccessEvent", FitnessDataSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onActiveProgramChangedEvent", ActiveProgramChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Sticky, so a chat event posted with postSticky before this fragment registers is still
        // delivered when it registers.
        addSubscriberInfo(new SimpleSubscriberInfo(CoachChatFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(WorkoutPreviewFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWorkoutPreviewExerciseDetailsEvent", WorkoutPreviewExerciseDetailsEvent.class, ThreadMode.MAIN),
        }));

        // Two of these five handlers are sticky, so pending live-event and tailor-made status
        // events reach the activity as soon as it registers.
        addSubscriberInfo(new SimpleSubscriberInfo(MainActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLiveEventNotification", LiveEventNotificationEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSelectPageBottomNavigation", SelectPageBottomNavigation.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOpenFitnessAccountEvent", OpenFitnessAccountFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFitnessDataFailureEvent", FitnessDataFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTailorMadeStatusNotification", TailorMadeStatusEvent.class, ThreadMode.MAIN, 0, true),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ChatMainFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // BaseFragment and BaseDialogFragment carry the same NoSubscriberEvent handler as
        // BaseActivity. When a subclass registers, EventBus walks up the class hierarchy and picks
        // up these entries from its base class.
        addSubscriberInfo(new SimpleSubscriberInfo(BaseFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBus", NoSubscriberEvent.class),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(BaseDialogFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBus", NoSubscriberEvent.class),
        }));

        // The feed, program, progress and profile screens register the same sticky chat and
        // notification handlers, so each one gets the latest of those events when it registers.
        addSubscriberInfo(new SimpleSubscriberInfo(FeedFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ProgramNewFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onActiveProgramChangedEvent", ActiveProgramChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // None of the three fitness handlers names a priority except the sticky send handler, and
        // all three run on the main thread.
        addSubscriberInfo(new SimpleSubscriberInfo(FitnessAccountFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendFitnessDataEvent", SendFitnessDataEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFitnessDataSuccessEvent", FitnessDataSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFitnessDataFailureEvent", FitnessDataFailureEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ProgressFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Combines FitnessAccountFragment's three fitness handlers with the chat, notification and
        // program-change handlers used by the program screens.
        addSubscriberInfo(new SimpleSubscriberInfo(ProfileFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendFitnessDataEvent", SendFitnessDataEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFitnessDataSuccessEvent", FitnessDataSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFitnessDataFailureEvent", FitnessDataFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onActiveProgramChangedEvent", ActiveProgramChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(ProgramFragment.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewNotificationEvent", NewNotificationEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChatEvent", ChatEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onActiveProgramChangedEvent", ActiveProgramChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    private static void addSubscriberInfo(SubscriberInfo info) {
        // put replaces any earlier entry for the same class, so a class listed twice would keep
        // only its last registration; each class appears once here.
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes with no entry, and EventBus then finds handlers for that class
        // by reflection, so unlisted subscribers still work without the index.
        return subscriberInfos.get(subscriberClass);
    }
}
