package via.rider.interfaces;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.model.NavigationDrawerItem;

/**
 * Implemented by the activity that hosts the navigation drawer.
 */
public interface DrawerItemSelectedListener {

    /**
     * @param menuItem the menu metadata of the item, null for the fixed entries
     */
    void onDrawerItemSelected(NavigationDrawerItem navigationDrawerItem, @Nullable MenuItem menuItem);

    void onCloseMenu();
}
