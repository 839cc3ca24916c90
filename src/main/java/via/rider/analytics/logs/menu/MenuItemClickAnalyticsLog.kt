/*
 * Builds the "menu_item_click" event under analytics consent from the side menu item that was
 * tapped.
 */
package via.rider.analytics.logs.menu

import via.rider.analytics.AnalyticsEvent
import via.rider.model.NavigationDrawerItem
import via.sdk.consentmanager.ConsentType

class MenuItemClickAnalyticsLog(item: NavigationDrawerItem?) : AnalyticsEvent(setOf(ConsentType.ANALYTICS)) {

    init {
        // The item's toString is sent in lower case; a null item gives "null".
        addParameter("menu_item", item?.toString()?.lowercase() ?: "null")
    }

    override fun getName(): String = "menu_item_click"
}
