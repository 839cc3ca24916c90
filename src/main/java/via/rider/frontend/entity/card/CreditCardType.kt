package via.rider.frontend.entity.card

import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import io.card.payment.CardType
import isleofman.rider.R

/**
 * Card brand as the server numbers it in credit card details ("type").
 */
enum class CreditCardType(@get:JsonValue val value: Int, @StringRes val cardNameId: Int) {
    VISA(1, R.string.credit_card_visa),
    MASTER_CARD(2, R.string.credit_card_master_card),
    AMEX(3, R.string.credit_card_amex),
    DISCOVER(4, R.string.credit_card_discover),
    JCB(5, R.string.credit_card_jcb),
    ELO(6, R.string.credit_card_elo);

    companion object {
        /** Unknown numbers give null, so the card shows without a brand. */
        @JvmStatic
        @JsonCreator
        fun forValue(value: Int): CreditCardType? = entries.firstOrNull { it.value == value }

        /** The brand that a card number gives, or null for one that the server doesn't name. */
        @JvmStatic
        fun forNumber(number: String): CreditCardType? = when (CardType.fromCardNumber(number)) {
            CardType.VISA -> VISA
            CardType.MASTERCARD -> MASTER_CARD
            CardType.AMEX -> AMEX
            CardType.DISCOVER -> DISCOVER
            CardType.JCB -> JCB
            else -> null
        }
    }
}
