/*
 * Chooses the icon shown for a payment method. It uses a remote image when the method supplies a
 * URL for the requested size, and a bundled drawable otherwise. createIcon does the URL check and
 * then picks a drawable itself, or hands off to iconForCard for methods with card details and to
 * iconForMethod for all other methods. The mapper holds no state.
 */
package via.rider.features.payment_methods.mapper

import android.net.Uri
import androidx.annotation.DrawableRes
import com.pelvevan.design_system.atom.IconSource
import isleofman.rider.R
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.frontend.entity.card.CreditCardType
import via.rider.frontend.entity.creditcard.ViewableCardDetails
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodType
import via.rider.frontend.entity.payment.PaymentProviderType

class PaymentMethodIconMapper {

    fun createIcon(
        paymentMethodDetails: PaymentMethodDetails,
        size: PaymentMethodUiModel.PaymentMethodIconSize,
    ): IconSource<*> {
        // Only the URL for the requested size is read, and the other size is never a fallback. A
        // Large request with only smallIconUrl set therefore gets a local drawable.
        val iconUrl = when (size) {
            PaymentMethodUiModel.PaymentMethodIconSize.Large -> paymentMethodDetails.largeIconUrl
            PaymentMethodUiModel.PaymentMethodIconSize.Small -> paymentMethodDetails.smallIconUrl
        }
        // Null and empty strings both count as absent. For example, largeIconUrl = "" gives null
        // here, and the code falls through to the resource path.
        val iconUri = iconUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        if (iconUri != null) return IconSource.Remote(iconUri)

        val viewableCardDetails = paymentMethodDetails.viewableCardDetails
        val iconRes =
            if (paymentMethodDetails.isGenericPaymentMethod) {
                R.drawable.ic_generic_payment_method_24
            } else if (viewableCardDetails != null) {
                iconForCard(viewableCardDetails = viewableCardDetails)
            } else {
                iconForMethod(
                    paymentMethod = paymentMethodDetails.paymentMethod,
                    paymentProviderType = paymentMethodDetails.paymentProviderType,
                )
            }
        return IconSource.Resource(iconRes)
    }

    @DrawableRes
    private fun iconForCard(viewableCardDetails: ViewableCardDetails): Int =
        when {
            // Corporate-only takes precedence over commuter benefit, and both take precedence over
            // the card brand. Brands not listed below get the plain card icon.
            viewableCardDetails.isCorporateOnly -> R.drawable.ic_credit_corporate_24
            viewableCardDetails.isCommuterBenefit -> R.drawable.ic_credit_cb_24
            else -> when (viewableCardDetails.creditCardType) {
                CreditCardType.MASTER_CARD -> R.drawable.ic_mastercard_logo
                CreditCardType.VISA -> R.drawable.ic_visa_logo
                CreditCardType.DISCOVER -> R.drawable.ic_discover_logo
                CreditCardType.AMEX -> R.drawable.ic_amex_logo
                CreditCardType.ELO -> R.drawable.ic_elo_logo
                CreditCardType.JCB -> R.drawable.ic_jcb_logo
                else -> R.drawable.ic_credit_card_24
            }
        }

    /**
     * This is reached only when there is no remote icon, no generic flag and no card details. The
     * when has no else branch, so a new PaymentMethodType value causes a compile error here until
     * it is given an icon.
     */
    @DrawableRes
    private fun iconForMethod(
        paymentMethod: PaymentMethodType,
        paymentProviderType: PaymentProviderType?,
    ): Int =
        when (paymentMethod) {
            PaymentMethodType.CREDIT_CARD,
            PaymentMethodType.VAULTED_CREDIT_CARD,
            -> R.drawable.ic_credit_card_24
            PaymentMethodType.GENERIC_PAYMENT_METHOD -> R.drawable.ic_generic_payment_method_24
            PaymentMethodType.GOOGLE_PAY -> R.drawable.ic_google_pay_24
            PaymentMethodType.APPLE_PAY -> R.drawable.ic_apple_pay_24
            PaymentMethodType.PAYPAL -> R.drawable.ic_paypal_24
            PaymentMethodType.VENMO -> R.drawable.ic_venmo_24
            PaymentMethodType.OPAL_PAY -> R.drawable.ic_opal_pay_24
            PaymentMethodType.CASH -> R.drawable.ic_cash_24
            PaymentMethodType.VOUCHER -> R.drawable.ic_voucher_24
            PaymentMethodType.WALLET -> {
                // The provider type matters only for WALLET. GENERIC_WALLET gets the generic
                // wallet icon, and any other provider, including null, gets the other wallet
                // drawable.
                if (paymentProviderType == PaymentProviderType.GENERIC_WALLET) {
                    R.drawable.ic_generic_wallet_24
                } else {
                    R.drawable.ic_opal_connect_24
                }
            }
            PaymentMethodType.SEPA -> R.drawable.ic_sepa_24
            PaymentMethodType.NRCC -> R.drawable.ic_debit_card_24
        }
}
