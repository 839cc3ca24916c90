package via.rider.features.dialogs

import via.rider.features.common.use_case.CommonUseCase
import via.rider.features.dialog.DialogManager

class DialogsModule {

    /**
     * Dialog models sent to the manager reach whichever activity listens to it, so the component
     * keeps one manager.
     */
    fun createDialogManager(): DialogManager = DialogManager()

    fun createCommonUseCase(): CommonUseCase = CommonUseCase()
}
