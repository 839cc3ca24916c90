package via.rider.features.payments.di

/**
 * The payment clients of one component, built as PaymentProvidersModule builds them.
 */
internal object SecondPaymentsModule : PaymentProvidersModule()
