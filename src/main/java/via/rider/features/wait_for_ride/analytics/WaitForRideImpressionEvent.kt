/*
 * Builds the wait-for-ride screen impression event, which is sent only under analytics consent;
 * every parameter is filled once in init from the constructor values and the event reports under a
 * fixed name.
 */
package via.rider.features.wait_for_ride.analytics

import via.rider.analytics.AnalyticsEvent
import via.sdk.consentmanager.ConsentType

class WaitForRideImpressionEvent(
    isDriverImageAvailable: Boolean,
    supportButtonIconState: String,
    isQrShown: Boolean,
    collapseCancelRideDrawer: Boolean,
    autoCollapseTimeInSeconds: Int,
    private var rideId: Long?,
    proposalUuid: String?,
    shortConnectionLabel: String?,
    shareMyRideAvailable: Boolean,
    hasImLateButton: Boolean,
) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {
    /**
     * Booleans use different text formats per key: "True"/"False" for the image flags and
     * "Yes"/"No" for the drawer and QR flags.
     */
    init {
        parameters["is_van_img_available"] = if (isDriverImageAvailable) "True" else "False"
        parameters["is_driver_img_available"] = if (isDriverImageAvailable) "True" else "False"
        parameters["collapse_cancel_ride_drawer"] = if (collapseCancelRideDrawer) "Yes" else "No"
        parameters["drawer_auto_collapse_time_in_sec"] = autoCollapseTimeInSeconds.toString()
        parameters["live_support_icon_state"] = supportButtonIconState
        parameters["is_qr"] = if (isQrShown) "Yes" else "No"
        // A missing ride id is sent as the literal text "null" so the key is always present,
        // unlike proposal_uuid below.
        parameters["ride_id"] = rideId?.toString() ?: "null"
        if (proposalUuid != null) {
            parameters["proposal_uuid"] = proposalUuid
        }
        parameters["short_connection_label"] = shortConnectionLabel ?: "null"
        parameters["share_my_ride_available"] = formatBoolean(shareMyRideAvailable)

        // Only the true case is recorded; when the flag is false the key is absent rather than set
        // to "No".
        if (hasImLateButton) {
            parameters["im_late_button"] = "Yes"
        }
    }

    override fun getName(): String = "wait_for_ride_impression"
}
