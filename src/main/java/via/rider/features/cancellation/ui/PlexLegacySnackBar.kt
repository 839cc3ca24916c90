/*
 * Builds a Material bottom bar whose stock text is hidden and replaced by a caller's view or
 * Compose content. The view overload of make finds a parent by walking up from the given view. It
 * inflates the Material or the older design snackbar layout, depending on whether the theme
 * defines both snackbar style attributes. It then hides the text view, appends the content and
 * attaches a vertical scale animation. The Compose overload wraps its content in the design system
 * theme and hands off to the view overload, with a default duration of 5000.
 */
package via.rider.features.cancellation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.pelvevan.design_system.ViaDesignSystemTheme
import isleofman.rider.R

class PlexLegacySnackBar private constructor(
    parent: ViewGroup,
    content: View,
    callback: BaseTransientBottomBar.ContentViewCallback,
) : BaseTransientBottomBar<PlexLegacySnackBar>(parent, content, callback) {

    companion object {
        /**
         * hasSnackBarStyle reads these by index, so the button style must stay at 0 and the text
         * style at 1.
         */
        private val contentStyleAttrs = intArrayOf(
            R.attr.snackbarButtonStyle,
            R.attr.snackbarTextViewStyle,
        )

        // Walks up to a CoordinatorLayout or the content frame, else the outermost FrameLayout seen
        private fun findSnackBarParent(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null

            do {
                if (current is CoordinatorLayout) {
                    return current
                }

                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        return current
                    }
                    fallback = current
                }

                // The walk ends once a parent is not a View, as at the top of the window's
                // hierarchy, leaving the last FrameLayout seen as the result.
                if (current != null) {
                    val parent = current.parent
                    current = if (parent is View) parent else null
                }
            } while (current != null)

            return fallback
        }

        @SuppressLint("ResourceType")
        private fun hasSnackBarStyle(context: Context): Boolean {
            // The -1 default marks an attribute the theme does not resolve, and both must resolve
            // to give true.
            val attributes = context.obtainStyledAttributes(contentStyleAttrs)
            val hasAttributes = attributes.getResourceId(0, -1) != -1 &&
                attributes.getResourceId(1, -1) != -1
            // The pooled TypedArray is recycled before returning, so no read may follow this line.
            attributes.recycle()
            return hasAttributes
        }

        fun make(
            view: View,
            content: View,
            duration: Int,
        ): PlexLegacySnackBar {
            // This is null when no CoordinatorLayout or FrameLayout is above the view, and the !!
            // below then throws after inflation.
            val parent = findSnackBarParent(view)
            val context = view.context

            val layoutInflater = LayoutInflater.from(context)
            // The parent supplies layout parameters only; passing false keeps the inflated layout
            // unattached until the bar is shown.
            val contentLayout = layoutInflater.inflate(
                if (hasSnackBarStyle(context)) {
                    R.layout.mtrl_layout_snackbar_include
                } else {
                    R.layout.design_layout_snackbar_include
                },
                parent,
                false,
            ) as SnackbarContentLayout

            val textView = contentLayout.findViewById<View>(R.id.snackbar_text)
            // The stock message view stays in the layout but is hidden, so only the appended
            // content shows text.
            textView.visibility = View.GONE

            // The content becomes the last child of the SnackbarContentLayout, after the hidden
            // text and the layout's other views.
            contentLayout.addView(content)

            val callback = ContentViewAnimator(contentLayout)
            val customSnackbar = PlexLegacySnackBar(parent!!, contentLayout, callback)
            // Clearing the bar's own padding lets the custom content reach the bar's edges.
            customSnackbar.view.setPadding(0, 0, 0, 0)
            // The value goes to BaseTransientBottomBar unchanged, so it is either a length
            // constant or a time in milliseconds, such as the 5000 default below.
            customSnackbar.duration = duration

            return customSnackbar
        }

        fun make(
            view: View,
            composableContent: @Composable () -> Unit,
            duration: Int = 5000,
        ): PlexLegacySnackBar {
            val context = view.context
            val composeView = ComposeView(context).apply {
                // The composition lives until the view tree's lifecycle is destroyed, not merely
                // until the bar is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    ViaDesignSystemTheme {
                        composableContent()
                    }
                }
            }

            return make(
                view = view,
                content = composeView,
                duration = duration,
            )
        }
    }

    private class ContentViewAnimator(
        private val contentView: View,
    ) : ContentViewCallback {
        /**
         * The content is collapsed to zero height scale, then grows to full height over the given
         * duration after the delay; the compat animator starts by itself.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            ViewCompat.setScaleY(contentView, 0f)
            ViewCompat.animate(contentView)
                .scaleY(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }

        /**
         * This mirrors animateContentIn: the content starts at full scale and shrinks to zero on
         * the same timing.
         */
        override fun animateContentOut(delay: Int, duration: Int) {
            ViewCompat.setScaleY(contentView, 1f)
            ViewCompat.animate(contentView)
                .scaleY(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }
    }
}
