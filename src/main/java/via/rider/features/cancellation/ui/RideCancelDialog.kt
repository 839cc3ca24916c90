/*
 * Builds the ride cancellation dialog as an ActionDialogModel. The header and body default to
 * string resources, the primary text comes from CancellationFeeText so any fee appears on the
 * cancel button, and the two callbacks are wired to cancel and keep-ride actions.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import isleofman.rider.R
import via.rider.features.common.drawer.AnnouncementStyle
import via.rider.features.dialog.models.ActionDialogModel
import via.rider.infra.utils.AccessibilityUtils
import via.rider.util.AppInitHelper

/**
 * isVoiceOverEnabled is read once, when the dialog is built. The confirm-before-cancel behaviour
 * therefore follows the setting at that moment, not later changes to it.
 */
class RideCancelDialog(
  context: Context,
  title: String = context.getString(R.string.cancel_ride_dialog_header),
  message: String = context.getString(R.string.cancel_ride_dialog_title),
  cancellationFee: String? = null,
  onPrimaryButtonClick: () -> Unit,
  onSecondaryButtonClick: () -> Unit,
  shouldCancelAllRides: Boolean = false,
) :
  ActionDialogModel(
    tag = "ride_cancellation_dialog",
    shouldConfirmPrimaryAction = AccessibilityUtils.isVoiceOverEnabled(),
    title = title,
    replacementTitle = message,
    titleAnnouncementStyle = AnnouncementStyle.IMPORTANT,
    replacementMessage = CancellationFeeText.cancelMessage(cancellationFee, context, shouldCancelAllRides),
    replacementPrimaryText = AppInitHelper.prefix + "cancelRide",
    replacementPrimaryActionClick = onPrimaryButtonClick,
    secondaryButtonText = context.getString(R.string.keep_current_ride),
    replacementSecondaryText = AppInitHelper.prefix + "keepRide",
    replacementSecondaryActionClick = onSecondaryButtonClick
  )
