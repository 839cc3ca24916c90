package via.rider.features.timeslots.navigator

import android.content.res.Resources
import isleofman.rider.R
import via.rider.activities.RiderActivity
import via.rider.infra.frontend.error.APIError
import via.rider.util.DialogUtils

/**
 * Shows timeslot errors on the current screen.
 */
class TimeslotsNavigator(
    private val resources: Resources
) {

    /**
     * The server's message is shown, or the general server error when it sent none. Nothing is
     * shown while no screen is in front.
     */
    fun handleError(error: APIError) {
        val activity = RiderActivity.getCurrentActivity() ?: return
        val message = error.message?.takeIf { it.isNotEmpty() } ?: resources.getString(R.string.error_server)
        DialogUtils.showTitledAlert(activity, null, message, resources.getString(R.string.got_it))
    }
}
