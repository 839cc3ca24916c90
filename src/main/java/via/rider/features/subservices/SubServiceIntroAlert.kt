package via.rider.features.subservices

import android.app.Activity
import isleofman.rider.R
import java.lang.ref.WeakReference
import via.rider.components.AppAlertDialog
import via.rider.frontend.entity.rider.services.SubServiceModel
import via.rider.util.DialogUtils

/**
 * Shows the intro alert for sub-services.
 */
class SubServiceIntroAlert(activity: Activity) {
    
    /**
     * Held weakly so a pending alert does not keep a finished activity alive; if it is gone, show
     * does nothing.
     */
    private val activityRef = WeakReference(activity)
    
    /**
     * Shows the sub-service intro alert if the activity is still available.
     * With exactly 2 sub-services the message names both of them; otherwise a general message is shown.
     *
     * @param subServices List of available sub-services.
     */
    fun show(subServices: List<SubServiceModel>) {
        val activity = activityRef.get() ?: return
        
        // Only exactly two entries get the named message; an empty list, one entry or three or
        // more get the general text.
        val message = if (subServices.size == 2) {
            activity.getString(
                R.string.sub_services_alert_intro_two,
                subServices.first().display_name,
                subServices[1].display_name
            )
        } else {
            activity.getString(R.string.sub_services_alert_intro_general)
        }
        
        val dialog = AppAlertDialog(activity)
            .setDialogMessage(message)
            .setLottieAnimation("lottie_sub_services_intro.json")
            .setPositiveButton(activity.getString(R.string.got_it), null)
        
        DialogUtils.showDialog(activity, dialog)
    }
}
