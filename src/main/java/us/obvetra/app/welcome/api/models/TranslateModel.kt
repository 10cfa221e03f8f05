package us.obvetra.app.welcome.api.models

/**
 * The app's texts by key.
 */
class TranslateModel(var texts: Map<String, String> = HashMap())
