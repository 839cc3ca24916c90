package via.rider.features.payments.activity

import via.rider.activities.BasePaymentMethodsActivity
import via.rider.util.ProfileUtils

/**
 * The payment method screens' common answers: the card list is selectable while a profile's
 * method is being chosen, and the chosen default card becomes the selected one.
 */
abstract class BasePaymentMethodsActivityKT : BasePaymentMethodsActivity() {

    override fun isSelectableCardList(): Boolean = profilesFlow != null

    override fun getProfilesFlowType(): ProfileUtils.ProfilesFlow? = profilesFlow

    override fun onDefaultCardIdChanged(cardId: Long) {
        selectedCardId = cardId
    }

    override fun refreshViews() {
    }
}
