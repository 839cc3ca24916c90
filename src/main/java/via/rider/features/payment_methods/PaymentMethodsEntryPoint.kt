/*
 * Lets code that Hilt does not inject, and that holds only a Context, get the
 * ConfirmPaymentUseCase from the singleton graph.
 */
package via.rider.features.payment_methods

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.payments.usecase.ConfirmPaymentUseCase

/**
 * Hilt entry point giving access to payment dependencies from the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PaymentMethodsEntryPoint {

    val confirmPaymentUseCase: ConfirmPaymentUseCase

    companion object {
        /**
         * Goes through applicationContext, so an Activity or other short-lived Context still
         * reaches the application-level component.
         */
        @JvmStatic
        fun getEntryPoint(context: Context): PaymentMethodsEntryPoint = EntryPoints.get(
            context.applicationContext,
            PaymentMethodsEntryPoint::class.java,
        )
    }
}
