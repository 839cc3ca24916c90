/*
 * map reads a PaymentMethodDetails, with its card details if it has any, into a
 * PaymentMethodUiModel. brandName supplies the localised brand used as a title fallback, and
 * PaymentMethodIconMapper picks the icon at the requested size.
 */
package via.rider.features.payment_methods.mapper

import android.content.res.Resources
import isleofman.rider.R
import via.rider.features.payment_methods.model.PaymentMethodUiModel
import via.rider.frontend.entity.card.CreditCardType
import via.rider.frontend.entity.payment.PaymentMethodDetails

/**
 * Maps the rider's payment methods to what the screens show: the method's name (a card's brand
 * when it has none), the card's last digits or the account's email, and its icon.
 */
class PaymentMethodMapper(
    private val resources: Resources
) {

    /**
     * One icon mapper is built with this mapper and reused for every map call.
     */
    private val iconMapper = PaymentMethodIconMapper()

    fun map(
        paymentMethodDetails: PaymentMethodDetails,
        size: PaymentMethodUiModel.PaymentMethodIconSize,
    ): PaymentMethodUiModel {
        val card = paymentMethodDetails.viewableCardDetails
        // An empty name counts as missing. Example: name "" with a VISA card gives the Visa
        // string, while name null and no card gives the payment method's serverName. A card type
        // that brandName does not know also falls through to serverName.
        val title = paymentMethodDetails.name?.takeIf { it.isNotEmpty() }
            ?: card?.creditCardType?.let { brandName(it) }
            ?: paymentMethodDetails.paymentMethod.serverName
        // Example subtitle: lastFourDigits "1234" gives "•••• 1234"; without a card or digits the
        // email is used, and it may be null.
        return PaymentMethodUiModel(
            id = paymentMethodDetails.id,
            title = title,
            subtitle = card?.lastFourDigits?.let { "•••• $it" } ?: paymentMethodDetails.email,
            icon = iconMapper.createIcon(paymentMethodDetails, size),
            isDefault = paymentMethodDetails.isDefault,
        )
    }

    /**
     * Card types not listed yield null, so map falls back to the server name.
     */
    private fun brandName(creditCardType: CreditCardType): String? =
        when (creditCardType) {
            CreditCardType.VISA -> resources.getString(R.string.credit_card_visa)
            CreditCardType.MASTER_CARD -> resources.getString(R.string.credit_card_master_card)
            CreditCardType.AMEX -> resources.getString(R.string.credit_card_amex)
            CreditCardType.DISCOVER -> resources.getString(R.string.credit_card_discover)
            CreditCardType.ELO -> resources.getString(R.string.credit_card_elo)
            CreditCardType.JCB -> resources.getString(R.string.credit_card_jcb)
            else -> null
        }
}
