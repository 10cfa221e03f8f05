/*
 * Event classes for the bus; the empty ones signal by type alone, the rest carry a message,
 * fragment or exercise name.
 */
package us.obvetra.app.core.event

import androidx.fragment.app.Fragment

class ActiveProgramChangedEvent

class BillingEvent(val message: String)

class ChatEvent

class LiveEventNotificationEvent(val message: String)

class LogoutEvent

class NewNotificationEvent

class SelectPageBottomNavigation(val page: Fragment)

class TailorMadeStatusEvent(val message: String)

class WorkoutPreviewExerciseDetailsEvent(val exerciseName: String)
