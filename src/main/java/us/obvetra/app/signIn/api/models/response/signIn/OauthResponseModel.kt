/*
 * Holds the access token from a sign-in reply; null when absent.
 */
package us.obvetra.app.signIn.api.models.response.signIn

class OauthResponseModel(var accessToken: String? = null)
