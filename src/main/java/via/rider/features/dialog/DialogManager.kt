/*
 * Queues dialog models and shows them as Compose bottom sheets over a fragment activity. show only
 * buffers a model. The model reaches the screen when a collector of dialogModelFlow passes it to
 * showDialog, which wraps it in an ActionDialog. showDialog drops the dialog when the activity is
 * finishing or destroyed, or when its tag is already in the content root.
 */
package via.rider.features.dialog

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import isleofman.rider.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import via.rider.features.common.drawer.AnnouncementStyle
import via.rider.features.dialog.models.ActionDialogModel
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils

/**
 * Shows dialogs over the activity on screen. Models passed to show wait in a queue until an
 * activity listening to dialogModelFlow takes them, each one once.
 */
class DialogManager {

    /**
     * BUFFERED capacity lets show queue models without waiting. receiveAsFlow hands each model to
     * just one collector, so two collecting activities split the models rather than both showing
     * them.
     */
    private val dialogModels = Channel<ActionDialogModel?>(Channel.BUFFERED)

    fun dialogModelFlow(): Flow<ActionDialogModel?> = dialogModels.receiveAsFlow()

    fun show(model: ActionDialogModel) {
        // trySend does not suspend, so show works from plain code outside coroutines.
        dialogModels.trySend(model)
    }

    fun showDialog(activity: FragmentActivity, model: ActionDialogModel) {
        showDialog(activity, ActionDialog(activity, model), AccessibilityUtils.isVoiceOverEnabled())
    }

    /**
     * A dialog whose tag is already on screen is not shown twice.
     */
    fun showDialog(activity: FragmentActivity, dialog: FragmentDialog, isVoiceOverEnabled: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) {
            logger.warning("showDialog: ${dialog.dialogTag} dropped, the activity is finishing")
            return
        }
        // A view with the same tag in the activity's content root counts as this dialog already
        // showing. Dialogs that must appear together therefore need different tags.
        if (FragmentDialog.contentRoot(activity).findViewWithTag<FragmentDialog>(dialog.dialogTag) != null) {
            logger.debug("showDialog: ${dialog.dialogTag} is already shown")
            return
        }
        dialog.show(activity, isVoiceOverEnabled)
    }

    private class ActionDialog(context: Context, private val model: ActionDialogModel) : FragmentDialog(context) {

        override val dialogTag: String
            get() = model.tag

        @Composable
        override fun Content() {
            // Draws nothing when the context is not a fragment activity, since dismissing needs
            // the activity.
            val activity = context as? FragmentActivity ?: return
            // Becomes true after a first tap on a primary action that needs confirmation. remember
            // keeps it across recompositions.
            var confirming by remember { mutableStateOf(false) }
            // A tap outside is ignored when the primary action needs confirmation. Any dismiss
            // request resets the dialog and calls the model's onDismiss.
            ViaBottomSheetDialog(
                onDismissRequest = {
                    dismissAndReset(activity)
                    model.onDismiss()
                },
                dismissOnClickOutside = !model.shouldConfirmPrimaryAction,
                content = {
                    Column(
                        modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingMedium),
                        verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall),
                    ) {
                        // IMPORTANT titles use the actionQuinary colour; every other style uses
                        // the primary text colour.
                        Text(
                            text = model.title,
                            color = if (model.titleAnnouncementStyle == AnnouncementStyle.IMPORTANT) {
                                ViaDesignSystemTheme.colors.actionQuinary
                            } else {
                                ViaDesignSystemTheme.colors.textPrimary
                            },
                            style = ViaDesignSystemTheme.labels.headlineSmall,
                        )
                        // An optional second line under the title, shown only when the model has
                        // one.
                        model.replacementTitle?.let {
                            Text(
                                text = it,
                                color = ViaDesignSystemTheme.colors.textSecondary,
                                style = ViaDesignSystemTheme.labels.bodyLarge,
                            )
                        }
                        // With shouldConfirmPrimaryAction, tap 1 only switches the label to the
                        // confirm string, and tap 2 dismisses and calls
                        // replacementPrimaryActionClick. Without it, one tap does both. The test
                        // tag is the model's primary text, or empty.
                        PlexCtaButton(
                            text = if (confirming) stringResource(R.string.confirm) else model.replacementMessage,
                            onClick = {
                                if (model.shouldConfirmPrimaryAction && !confirming) {
                                    confirming = true
                                } else {
                                    dismissAndReset(activity)
                                    model.replacementPrimaryActionClick()
                                }
                            },
                            modifier = Modifier.fillMaxWidth().testTag(model.replacementPrimaryText.orEmpty()),
                        )
                        // Appears only when the model has secondary text. It dismisses first, then
                        // runs the secondary action.
                        model.secondaryButtonText?.let {
                            PlexCtaButton(
                                text = it,
                                onClick = {
                                    dismissAndReset(activity)
                                    model.replacementSecondaryActionClick()
                                },
                                modifier = Modifier.fillMaxWidth().testTag(model.replacementSecondaryText.orEmpty()),
                                colors = PlexCtaButtonColors.secondary(),
                            )
                        }
                    }
                },
                backgroundColor = ViaDesignSystemTheme.colors.sheetBackground,
            )
        }
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(DialogManager::class.java)
    }
}
