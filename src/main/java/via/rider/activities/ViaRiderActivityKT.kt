/*
 * Collects dialog models from the dialog manager's flow in the activity's lifecycle scope, skips
 * null ones, and logs each model before asking the manager to show it on this activity.
 */
package via.rider.activities

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal fun RiderActivity.listenToDialogManager() {
    // The launched coroutine is kept in job, replacing whatever job held before.
    job = lifecycleScope.launch {
        dialogManager.dialogModelFlow().filterNotNull().collect { dialogModel ->
            RiderActivity.LOGGER.debug("Dialog Model received from DialogManager flow: $dialogModel")
            dialogManager.showDialog(this@listenToDialogManager, dialogModel)
        }
    }
}
