/*
 * Empty marker that Api.load posts when a call fails.
 */
package us.obvetra.app.core.event.network

class ServiceUnavailableEvent
