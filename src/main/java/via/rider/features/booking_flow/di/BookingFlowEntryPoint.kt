/*
 * A Hilt entry point on the activity component through which activity-scoped code that is not
 * injected can fetch the BookingFlowNavigator.
 */
package via.rider.features.booking_flow.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.booking_flow.BookingFlowNavigator

@EntryPoint
@InstallIn(ActivityComponent::class)
interface BookingFlowEntryPoint {

    val bookingFlowNavigator: BookingFlowNavigator
}
