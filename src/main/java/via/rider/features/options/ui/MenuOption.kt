/*
 * Defines the entries of an options menu. Each subclass fixes an icon, a tag and a style, reads
 * its label from string resources through the given Context, and passes the caller's callback
 * through unchanged.
 */
package via.rider.features.options.ui

import android.content.Context
import androidx.annotation.DrawableRes
import isleofman.rider.R

sealed class MenuOption(
    @param:DrawableRes val icon: Int,
    val text: String,
    val style: OptionStyle,
    val tag: String?,
    val callback: () -> Unit,
) {

    class ShareRideOption(context: Context, callback: () -> Unit) : MenuOption(
        icon = R.drawable.share_icon,
        text = context.resources.getString(R.string.share_my_ride_button),
        style = OptionStyle.DEFAULT,
        tag = "shareRide",
        callback = callback,
    )

    /**
     * This is the only option here with the IMPORTANT style.
     */
    class CancelRideOption(context: Context, callback: () -> Unit) : MenuOption(
        icon = R.drawable.ic_plex_clear,
        text = context.resources.getString(R.string.option_cancel_ride),
        style = OptionStyle.IMPORTANT,
        tag = "cancelRide",
        callback = callback,
    )

}
