package via.rider.features.tutorial.repository

import android.content.Context

/**
 * Remembers whether the rider has seen the map tutorial overlay, so it is shown only once.
 */
class TutorialRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isTutorialShown(): Boolean = preferences.getBoolean(KEY_TUTORIAL_SHOWN, false)

    fun setTutorialShown() {
        preferences.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply()
    }

    private companion object {
        const val PREFS_NAME = "via.rider.features.tutorial.TUTORIAL_PREFS"
        const val KEY_TUTORIAL_SHOWN = "via.rider.features.tutorial.TUTORIAL_SHOWN"
    }
}
