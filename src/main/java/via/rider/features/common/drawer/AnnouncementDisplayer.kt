package via.rider.features.common.drawer

import kotlinx.coroutines.flow.StateFlow

/**
 * Shows screens and announcements in the drawer over the map.
 */
interface AnnouncementDisplayer {

    /**
     * The modal screen shown, null while there is none.
     */
    val modalScreen: StateFlow<DrawerScreen.Modal?>

    fun show(screen: DrawerScreen.Modal)

    /**
     * Closes the modal screen shown, if any.
     */
    fun dismiss()

    /**
     * Opens the details of the trip booked by the proposal; params are added to the screen's
     * extras.
     */
    fun openTripDetails(proposalId: String, params: Map<String, String>?, source: String?)
}
