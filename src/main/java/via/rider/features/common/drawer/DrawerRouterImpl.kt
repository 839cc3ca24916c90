/*
 * Routes drawer screens through one process-wide flow: show puts a screen in it, dismiss clears
 * it, and openTripDetails clears it and starts the trip details screen from the current activity.
 */
package via.rider.features.common.drawer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.activities.RiderActivity
import via.rider.activities.multileg.MultilegRouteActivity
import via.rider.infra.logging.ViaLogger

/**
 * Every router shares the one modal screen state, which the DrawerContainer on screen draws.
 */
class DrawerRouterImpl : AnnouncementDisplayer {

    override val modalScreen: StateFlow<DrawerScreen.Modal?>
        get() = currentModal

    override fun show(screen: DrawerScreen.Modal) {
        currentModal.value = screen
    }

    override fun dismiss() {
        currentModal.value = null
    }

    override fun openTripDetails(proposalId: String, params: Map<String, String>?, source: String?) {
        val activity = RiderActivity.getCurrentActivity()
        // Without a current activity only a warning is logged, and the shown screen stays open.
        if (activity == null) {
            logger.warning("openTripDetails: no activity to open the trip details from")
            return
        }
        dismiss()
        val intent = MultilegRouteActivity.createIntent(
            activity, proposalId, null, "multi_providers",
            null, null, null, null, null, null, source ?: "view_trip"
        )
        // Params are added after the intent is built, so a param whose key matches an extra
        // already set replaces it.
        params?.forEach { (key, value) -> intent.putExtra(key, value) }
        activity.startActivity(intent)
    }

    companion object {
        private val logger = ViaLogger.getLogger(DrawerRouterImpl::class.java)

        /**
         * Kept in the companion so that every instance, however it was created, reads and writes
         * the same screen.
         */
        private val currentModal = MutableStateFlow<DrawerScreen.Modal?>(null)
    }
}
