package via.rider.features.common.accessibility

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import isleofman.rider.R
import kotlinx.coroutines.launch
import via.rider.features.common.drawer.AnnouncementDisplayer
import via.rider.infra.utils.AccessibilityUtils

/**
 * Keeps what the screen reader reads in line with what the rider sees.
 */
class AccessibilityVisibilityHelper(
    private val resources: Resources,
    private val drawer: AnnouncementDisplayer,
) {

    /**
     * While the drawer shows a modal screen, content and the views in it are hidden from the
     * screen reader, as they are from the eye.
     */
    fun hideBelowModalScreens(owner: LifecycleOwner, content: View) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                drawer.modalScreen.collect { screen ->
                    content.importantForAccessibility = if (screen != null) {
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    } else {
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    }
                }
            }
        }
    }

    /**
     * Tells screen-reader users that loading started or finished; says nothing to the others.
     */
    fun announceLoading(view: View, isLoading: Boolean) {
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            view.announceForAccessibility(
                resources.getString(if (isLoading) R.string.talkback_loading_started else R.string.talkback_loading_finished)
            )
        }
    }
}
