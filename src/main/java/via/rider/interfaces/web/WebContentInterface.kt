package via.rider.interfaces.web

import androidx.annotation.LayoutRes

/**
 * A screen whose content is a web page.
 */
interface WebContentInterface {

    @LayoutRes
    fun getLayoutId(): Int

    /**
     * Sets up the content views once the layout is in place.
     */
    fun setupContent()

    /**
     * Key of the stored toolbar title.
     */
    fun getTitleKey(): String

    fun getTag(): String

    /**
     * Handles the back key inside the content; true when it was consumed.
     */
    fun handleBackPress(): Boolean
}
