package via.rider.util

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Finds the activity that hosts a view or a context, walking through the context wrappers
 * (Compose and themes wrap the activity).
 */
object ContextActivityResolver {

    /**
     * Null when no FragmentActivity is in the wrapper chain.
     */
    fun findFragmentActivity(context: Context): FragmentActivity? {
        var current: Context? = context
        while (current != null) {
            if (current is FragmentActivity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    fun resolve(context: Context): FragmentActivity? = findFragmentActivity(context)

    /**
     * Throws when the context is not hosted by a FragmentActivity.
     */
    fun resolveActivity(context: Context): FragmentActivity =
        findFragmentActivity(context) ?: throw IllegalStateException("No FragmentActivity hosts $context")

    fun resolveActivity(view: View): FragmentActivity = resolveActivity(view.context)

    /**
     * The view tree's owner when the view is attached, otherwise the hosting activity.
     */
    fun resolveLifecycleOwner(view: View): LifecycleOwner? =
        view.findViewTreeLifecycleOwner() ?: findFragmentActivity(view.context)
}
