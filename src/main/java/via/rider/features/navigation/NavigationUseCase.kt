/*
 * Turns a side menu choice into a screen launch on the given RiderActivity. onDrawerItemSelected
 * builds an Intent for most items and launches it. Web tickets first fetch a page from
 * WebVerificationRepository and launch only from the success callback. The profile is opened for a
 * result under REQUEST_PROFILE, and an item that yields no intent is only logged.
 */
package via.rider.features.navigation

import android.content.Intent
import android.net.Uri
import via.rider.activities.ProfileActivity
import via.rider.activities.PromoCodeActivity
import via.rider.activities.RideCreditActivity
import via.rider.activities.SpreadTheLoveActivity
import via.rider.activities.ViaPassActivity
import via.rider.activities.concessions.ConcessionsActivity
import via.rider.account.data_manager.AccountStore
import via.rider.activities.RiderActivity
import via.rider.activities.EditCreditCardActivity
import via.rider.activities.FavoritesActivity
import via.rider.activities.nextrides.MyNextJourneysActivity
import via.rider.activities.support.SupportCenterActivity
import via.rider.activities.tickets.FlutterRemoteTicketsActivity
import via.rider.activities.tickets.RemoteTicketsActivity
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.activities.tickets.WebRemoteTicketsActivity
import via.rider.features.history.list.presentation.HistoryActivity
import via.rider.features.web_verification.repository.WebVerificationRepository
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.model.NavigationDrawerItem

/**
 * Opens the screen of an item of the side menu.
 */
class NavigationUseCase(
    private val webVerificationRepository: WebVerificationRepository
) {

    fun onDrawerItemSelected(activity: RiderActivity, item: NavigationDrawerItem, menuItem: MenuItem?) {
        // The when is an expression over every NavigationDrawerItem, so a new menu item fails to
        // compile until it is handled here.
        val intent = when (item) {
            NavigationDrawerItem.RIDE_HISTORY -> Intent(activity, HistoryActivity::class.java)
            NavigationDrawerItem.RIDE_CREDIT -> Intent(activity, RideCreditActivity::class.java)
            NavigationDrawerItem.VIAPASS -> ViaPassActivity.createIntent(activity)
            NavigationDrawerItem.TICKETS -> Intent(activity, FlutterRemoteTicketsActivity::class.java)
            // Returns at once, because the screen opens later from the repository's callback.
            NavigationDrawerItem.WEB_TICKETS -> return openWebTickets(activity)
            NavigationDrawerItem.BILLING -> EditCreditCardActivity.newIntent(activity)
            NavigationDrawerItem.PROMO_CODES -> Intent(activity, PromoCodeActivity::class.java)
            NavigationDrawerItem.SCHEDULED_RIDES -> Intent(activity, MyNextJourneysActivity::class.java)
            NavigationDrawerItem.HELP_CENTER,
            NavigationDrawerItem.CONTACT_US,
            NavigationDrawerItem.FEEDBACK -> Intent(activity, SupportCenterActivity::class.java)
            NavigationDrawerItem.SHARE,
            NavigationDrawerItem.FREE_RIDES -> Intent(activity, SpreadTheLoveActivity::class.java)
            // Goes through launchActivityForResult instead of launchActivity, so the result
            // arrives under REQUEST_PROFILE.
            NavigationDrawerItem.EDIT_PROFILE -> return activity.launchActivityForResult(Intent(activity, ProfileActivity::class.java), REQUEST_PROFILE)
            // The intent is null when the menu item, its action data or its url is missing, and
            // that case ends in the warning below.
            NavigationDrawerItem.URL -> menuItem?.actionData?.url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            // The WAV info is read from the account store's current value and may be null. The
            // source "menu" is passed along with the item's label, or an empty string when there
            // is none.
            NavigationDrawerItem.CONCESSION_VISUALIZATION -> ConcessionsActivity.createIntent(
                activity, AccountStore.get().getData().value?.wavInfo, "menu", menuItem?.label.orEmpty()
            )
            NavigationDrawerItem.FAVORITES -> Intent(activity, FavoritesActivity::class.java)
            // Inbox has no screen here, so choosing it only logs a warning.
            NavigationDrawerItem.INBOX -> null
        }
        if (intent != null) {
            activity.launchActivity(intent)
        } else {
            logger.warning("onDrawerItemSelected: no screen for $item")
        }
    }

    /**
     * The tickets page comes from the server's web verification answer for the rider's tickets.
     */
    private fun openWebTickets(activity: RiderActivity) {
        // The call is asynchronous: the success callback launches the page, and a failure shows
        // the API error on the same activity. The third argument stays null.
        webVerificationRepository.getTicketsPage(
            RemoteTicketsStage.MY_TICKETS, LocaleUtils.getLocale(activity), null, activity.clientDetails,
            activity.riderId, activity.cityId,
            { response -> activity.launchActivity(webTicketsIntent(activity, response)) },
            { error -> activity.showApiError(error, null) }
        )
    }

    private fun webTicketsIntent(activity: RiderActivity, response: WebVerificationResponse) =
        Intent(activity, WebRemoteTicketsActivity::class.java).apply {
            putExtra(RemoteTicketsActivity.EXTRA_URL_TO_LOAD, response.url)
            // The allowed domains are copied into an ArrayList as the extra requires; when the
            // response has none, the extra holds null.
            putStringArrayListExtra(
                "via.rider.activities.BaseWebViewActivity.EXTRA_JAVASCRIPT_ALLOWED_DOMAINS",
                response.javaScriptAllowedDomains?.let { ArrayList(it) }
            )
        }

    companion object {
        /** The profile answers RESULT_OK when the rider logged out. */
        const val REQUEST_PROFILE = 42
        /**
         * One logger shared by all instances, used for the warning in onDrawerItemSelected.
         */
        private val logger: ViaLogger = ViaLogger.getLogger(NavigationUseCase::class.java)
    }
}
