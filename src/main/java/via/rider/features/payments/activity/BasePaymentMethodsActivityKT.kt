package via.rider.features.payments.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import isleofman.rider.R
import via.rider.activities.AuthErrorHandler
import via.rider.activities.BasePaymentMethodsActivity
import via.rider.frontend.error.AuthError
import via.rider.infra.frontend.error.APIError
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.util.ProfileUtils

/**
 * The payment method screens' common answers: the card list is selectable while a profile's
 * method is being chosen, and the chosen default card becomes the selected one.
 */
abstract class BasePaymentMethodsActivityKT : BasePaymentMethodsActivity() {

    /** Set when the city has no profiles; the profile defaults section is then hidden. */
    @JvmField
    protected var singleProfileMode = false

    /** Shows why adding a payment method failed. */
    @JvmField
    protected val paymentErrorCallback: (APIError) -> Unit = { error -> onAddPaymentError(error) }

    /** The web payment page; the account is loaded again once it succeeded. */
    @JvmField
    protected val webPaymentHandler: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                fetchAccount(true, RequestFailureInvestigation(javaClass, "webPaymentHandler"))
            }
        }

    override fun isSelectableCardList(): Boolean =
        profilesFlow != null && (!ProfileUtils.isPersonalProfileFlow(profilesFlow) || isPersonalProfileAllowed())

    override fun getProfilesFlowType(): ProfileUtils.ProfilesFlow? = profilesFlow

    override fun onDefaultCardIdChanged(cardId: Long) {
        selectedCardId = cardId
    }

    override fun refreshViews() {
        if (accountResponse?.riderAccount?.paymentMethodDetails.isNullOrEmpty()) {
            onPaymentMethodsEmpty()
        }
        if (isProfileSwitchEnabled() && !singleProfileMode) {
            setupProfileList()
        }
    }

    /** Whether methods can be picked in the flow of the personal profile. */
    open fun isPersonalProfileAllowed(): Boolean = true

    /** Whether the screen lists the rider's profiles with their default methods. */
    open fun isProfileSwitchEnabled(): Boolean = false

    open fun setupProfileList() {
    }

    /** Called when the account holds no payment method. */
    open fun onPaymentMethodsEmpty() {
    }

    /** The key of the toolbar title in the rider configuration, or null to keep the layout's title. */
    protected open fun getToolbarTitleKey(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getToolbarTitleKey()?.let { localRiderConfigurationRepository.getToolbarTitle(it) }
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.toolbar_title)?.text = title
        }
    }

    fun applyProfileMode() {
        paymentDefaultsLayout?.visibility = if (singleProfileMode) View.GONE else View.VISIBLE
    }

    private fun onAddPaymentError(error: APIError) {
        progressLayout.visibility = View.GONE
        if (error is AuthError) {
            AuthErrorHandler.logoutUser(this, error)
        } else {
            showApiError(error, null)
        }
    }
}
