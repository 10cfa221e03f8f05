/*
 * Names the two base API kinds, production and development.
 */
package us.obvetra.app.core.constants

enum class BaseApiType {
    PRODUCTION,
    DEVELOPMENT,
}
