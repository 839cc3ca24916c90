/*
 * Shows a dialog listing cancellation reasons loaded from the rider configuration for one
 * sub-service and reason type, and reports the pick or a cancel through the supplied callbacks.
 * The reasons load once per composition, and the list size is logged when the content first
 * appears. An empty list is reported as a null selection and the dialog closes at once. Every
 * dismissal clears the selection and cancel callbacks before running the activity action and the
 * base dismissal.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import via.rider.analytics.logs.cancellation.CancellationReasonLogger
import via.rider.features.cancellation.CancelReasonType
import via.rider.features.cancellation.CancellationReason
import via.rider.features.cancellation.CancellationReasonsLoader
import via.rider.features.dialog.FragmentDialog
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.ContextActivityResolver

class CancellationReasonSelectionDialog @JvmOverloads constructor(
    context: Context,
    private val subServiceKey: String = "default",
    private val cancelReasonType: CancelReasonType,
    private var onReasonSelected: ((CancellationReason?) -> Unit)?,
    private var onCancel: (() -> Unit)?,
    private val onDismissDialogActivityAction: (() -> Unit)?,
) : FragmentDialog(context) {

    @Composable
    override fun Content() {
        // The composition is disposed as soon as the dialog's view leaves its window, not when
        // some lifecycle owner ends.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        val configurationRepository =
            LocalRiderConfigurationRepository.getInstance(this@CancellationReasonSelectionDialog.context)
        // Because of remember, recompositions reuse the loaded list, so the loader runs only when
        // this content enters composition.
        val reasons = remember {
            CancellationReasonsLoader(configurationRepository).loadReasons(
                context,
                subServiceKey,
                cancelReasonType,
            )
        }

        // This may be null; the empty-list branch then still reports null but leaves the dialog
        // open.
        val activityContext = ContextActivityResolver.resolve(LocalContext.current)

        // With no reasons to choose from, report an empty selection and close right away
        LaunchedEffect(reasons) {
            if (reasons.isEmpty()) {
                onReasonSelected?.invoke(null)
                activityContext?.let { dismissAndReset(it) }
            }
        }

        CancellationReasonList(
            reasons = reasons,
            onReasonSelected = onReasonSelected,
            onCancel = onCancel,
            onDismiss = { dismissAndReset(it) },
        )

        // This runs once per entry into composition and also logs a count of zero.
        LaunchedEffect(Unit) {
            CancellationReasonLogger(reasons.size).log()
        }
    }

    override val dialogTag: String
        get() = "CancellationReasonSelectionDialog"

    /**
     * After this, the cleared fields turn any later selection or cancel into a no-op, while the
     * activity action is kept and runs on every call.
     */
    override fun dismissAndReset(activity: FragmentActivity) {
        onReasonSelected = null
        onCancel = null
        onDismissDialogActivityAction?.invoke()
        super.dismissAndReset(activity)
    }
}
