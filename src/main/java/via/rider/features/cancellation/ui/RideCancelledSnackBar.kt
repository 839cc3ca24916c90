/*
 * Creates the snackbar that tells the rider a cancellation finished. make gives PlexLegacySnackBar
 * a Compose body drawn by renderContent, then moves accessibility focus to the snackbar and speaks
 * its message before returning it.
 */
package via.rider.features.cancellation.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import isleofman.rider.R
import via.rider.infra.logging.ViaLogger

public object RideCancelledSnackBar {
  private val logger: ViaLogger =
    ViaLogger.getLogger(RideCancelledSnackBar::class.java)

  @JvmStatic
  @JvmOverloads
  public fun make(
    view: View,
    @StringRes messageResId: Int =
      R.string.single_ride_cancellation_complete_message
  ): PlexLegacySnackBar {
    // The content reads the snackbar it belongs to; it stays null until make returns it
    var snackbar: PlexLegacySnackBar? = null
    snackbar =
      PlexLegacySnackBar.make(view, { renderContent(snackbar, messageResId) })

    logger.debug("Showing RideCancelledSnackBar")
    // The focus event is sent before the announcement, so screen readers land on the snackbar and
    // then hear the same text it shows.
    snackbar.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    snackbar.view.announceForAccessibility(view.context.getText(messageResId))

    return snackbar
  }
}
