package via.rider.features.dialog

import android.content.Context
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * A dialog drawn in Compose over the activity's content. The DialogManager shows it; it stays
 * until dismissAndReset takes it away.
 */
abstract class FragmentDialog(context: Context) : AbstractComposeView(context) {

    abstract val dialogTag: String

    internal fun show(activity: FragmentActivity, isVoiceOverEnabled: Boolean) {
        tag = dialogTag
        contentRoot(activity).addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The screen reader moves to the dialog at once, instead of staying on the view below it.
        if (isVoiceOverEnabled) {
            post { sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
        }
    }

    open fun dismissAndReset(activity: FragmentActivity) {
        contentRoot(activity).removeView(this)
    }

    internal companion object {
        fun contentRoot(activity: FragmentActivity): ViewGroup =
            ActivityCompat.requireViewById(activity, android.R.id.content)
    }
}
