package via.rider.features.payments.activity

import isleofman.rider.R
import via.rider.activities.EditCreditCardActivity

/**
 * The billing screen: the rider's payment methods and the default method of each profile.
 */
class EditCreditCardActivityKT : EditCreditCardActivity() {

    override fun getLayoutRes(): Int = R.layout.edit_credit_card_activity

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getNavigationIconRes(): Int = R.drawable.ic_back_arrow
}
