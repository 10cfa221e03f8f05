/*
 * Empty markers for the fitness sync flow; subscribers react to type alone.
 */
package us.obvetra.app.core.event.fitness

class FitnessDataFailureEvent

class FitnessDataSuccessEvent

class OpenFitnessAccountFragmentEvent

class SendFitnessDataEvent

class SyncTodayFitnessDataEvent
