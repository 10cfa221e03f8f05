/*
 * The user profile fields a reply may carry, all nullable.
 */
package us.obvetra.app.profile.api.models.response.fetchUser

class FetchUserModel(
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var unitsText: String? = null,
    var preferredWorkoutMode: String? = null,
)
