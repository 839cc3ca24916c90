/*
 * Returns the confirm-button text for cancelling a ride. It is a plain yes when no fee is given,
 * and otherwise a fee message, worded for the whole series when all rides are cancelled.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import isleofman.rider.R

public object CancellationFeeText {
  public fun cancelMessage(cancellationFee: String?, context: Context, shouldCancelAllRides: Boolean): String =
    buildCancelMessage(cancellationFee, context, shouldCancelAllRides)

  private fun buildCancelMessage(cancellationFee: String?, context: Context, shouldCancelAllRides: Boolean): String {
    // Null and empty both count as no fee, so the fee templates never get an empty amount.
    if (cancellationFee.isNullOrEmpty()) {
      return context.getString(R.string.cancel_ride_yes)
    }

    return if (shouldCancelAllRides) {
      context.getString(R.string.cancel_ride_series_for_fee, cancellationFee)
    } else {
      context.getString(R.string.cancel_ride_for_fee, cancellationFee)
    }
  }
}
