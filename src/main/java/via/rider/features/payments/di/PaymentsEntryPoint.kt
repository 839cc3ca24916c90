/*
 * Hilt entry point on the activity component that exposes the PaymentProvider to code built
 * without injection.
 */
package via.rider.features.payments.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import via.rider.features.payments.providers.PaymentProvider

@EntryPoint
@InstallIn(ActivityComponent::class)
interface PaymentsEntryPoint {

    val paymentProvider: PaymentProvider
}
