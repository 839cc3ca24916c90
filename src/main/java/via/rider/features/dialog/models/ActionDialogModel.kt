package via.rider.features.dialog.models

import via.rider.features.common.drawer.AnnouncementStyle

/**
 * A dialog with a title, a message and up to two buttons, shown by the DialogManager.
 *
 * replacementTitle is the message under the title, replacementMessage the primary button's text,
 * and replacementPrimaryText and replacementSecondaryText the buttons' test tags. With
 * shouldConfirmPrimaryAction the first tap on the primary button only asks to confirm. onDismiss
 * runs when the rider closes the dialog by tapping outside it, instead of a button.
 */
open class ActionDialogModel(
    val tag: String,
    val shouldConfirmPrimaryAction: Boolean = false,
    val title: String,
    val replacementTitle: String? = null,
    val titleAnnouncementStyle: AnnouncementStyle = AnnouncementStyle.DEFAULT,
    val replacementMessage: String,
    val replacementPrimaryText: String? = null,
    val replacementPrimaryActionClick: () -> Unit = {},
    val secondaryButtonText: String? = null,
    val replacementSecondaryText: String? = null,
    val replacementSecondaryActionClick: () -> Unit = {},
    val onDismiss: () -> Unit = {},
) {
    override fun toString(): String = "ActionDialogModel(tag=$tag, title=$title)"
}
