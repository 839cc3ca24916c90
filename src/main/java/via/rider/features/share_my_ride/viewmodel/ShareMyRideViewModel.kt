/*
 * Fetches the share configurations and opens the system chooser, titled with the share button's
 * text. A failed fetch is dropped.
 */
package via.rider.features.share_my_ride.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import isleofman.rider.R
import via.rider.activities.RiderActivity
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.interfaces.ShareConfigCallback
import via.rider.managers.ShareConfigurationManager

/**
 * Shares the ride the rider is on: the in-ride message of the city's share configurations, through
 * the device's share sheet.
 */
class ShareMyRideViewModel : ViewModel() {

    fun shareRide(activity: RiderActivity) {
        ShareConfigurationManager().getShareConfigurations(activity, activity.whoAmI, true, object : ShareConfigCallback {
            override fun onSuccess(response: GetShareConfigurationsResponse) {
                // The first in-ride option's message wins, then the response's own. For example,
                // empty options with a shareMessage set gives that shareMessage. With neither,
                // nothing opens.
                val message = response.inRideSharingOptions?.firstOrNull()?.shareMessage ?: response.shareMessage ?: return
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_my_ride_button)))
            }

            // A failed fetch leaves the screen as it is and shows no message.
            override fun onFailure(exception: Throwable) {
            }
        })
    }
}
