package via.rider.features.payment_methods.model

import com.pelvevan.design_system.atom.IconSource

/**
 * A payment method as the screens show it.
 */
data class PaymentMethodUiModel(
    val id: Long?,
    val title: String,
    val subtitle: String?,
    val icon: IconSource<*>,
    val isDefault: Boolean,
) {

    enum class PaymentMethodIconSize {
        Small,
        Large,
    }
}
