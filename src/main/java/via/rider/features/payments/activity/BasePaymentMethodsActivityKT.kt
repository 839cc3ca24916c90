package via.rider.features.payments.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.EntryPoints
import isleofman.rider.R
import via.rider.account.data_manager.AccountStore
import via.rider.activities.BaseToolbarActivity
import via.rider.activities.EditPaymentMethodsActivity
import via.rider.activities.PromoCodeActivity
import via.rider.adapters.CreditCardsAdapter
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.components.payment.creditcard.CreditCardState
import via.rider.features.payments.di.PaymentsEntryPoint
import via.rider.features.payments.providers.PaymentProvider
import via.rider.features.payments.viewmodel.AddPaymentMethodViewModel
import via.rider.frontend.entity.payment.PaymentMethodDetails
import via.rider.frontend.entity.payment.PaymentMethodInfo
import via.rider.frontend.entity.person.PersonaInfo
import via.rider.frontend.entity.person.PersonaType
import via.rider.frontend.request.UpdatePersonaRequest
import via.rider.frontend.response.AddEditCreditCardResponse
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.interfaces.PaymentMethodListener
import via.rider.model.AccountInfoParcel
import via.rider.util.ProfileUtils

/**
 * Base of the screens that list the rider's payment methods for a profile: billing, profile
 * details and choosing a new profile's method. Picking a method selects it in profile flows and
 * opens it elsewhere; adding one goes through the web payment flow when the city uses a web
 * payment processor.
 */
abstract class BasePaymentMethodsActivityKT : BaseToolbarActivity(), PaymentMethodListener {

    @JvmField
    protected var profilesFlow: ProfileUtils.ProfilesFlow? = null

    @JvmField
    protected var currentPersonaInfo: PersonaInfo? = null

    @JvmField
    protected var accessFromScreen: AccessFromScreenEnum = AccessFromScreenEnum.Billing

    /** The method picked on this screen; -1 while none is. */
    @JvmField
    protected var selectedPaymentMethodId: Long = NON_SELECTED_ID

    /** The persona's default method as this screen shows it; -1 while unknown. */
    @JvmField
    protected var selectedPaymentCardId: Long = NON_SELECTED_ID

    /** Set when the city has no profiles; the profile defaults section is then hidden. */
    @JvmField
    protected var singleProfileMode = false

    @JvmField
    protected var createProfileButton: View? = null

    @JvmField
    protected val paymentErrorCallback: (APIError) -> Unit = { error -> onAddPaymentError(error) }

    @JvmField
    protected val paymentMethodsController = PaymentMethodsController()

    protected lateinit var progressView: View
    protected lateinit var paymentMethodsList: RecyclerView
    protected lateinit var paymentMethodsViewModel: AddPaymentMethodViewModel
    protected lateinit var webPaymentHandler: ActivityResultLauncher<Intent>
    protected lateinit var paymentProvider: PaymentProvider

    private var paymentMethodsAdapter: CreditCardsAdapter? = null

    abstract fun getProfilesFlow(): ProfileUtils.ProfilesFlow?

    open fun isProfileSwitchEnabled(): Boolean = false

    /** Whether methods can be picked in the flow of the personal profile. */
    open fun isPersonalProfileAllowed(): Boolean = false

    open fun setSelectedCardId(selectedCardId: Long) {
        selectedPaymentCardId = selectedCardId
    }

    open fun setupProfileList() {
    }

    open fun onPaymentMethodsEmpty() {
    }

    /** Called with the id of the method picked for the profile. */
    open fun onPersonaIdSet(personaId: Long) {
    }

    open fun openPromoCodes() {
        launchActivity(Intent(this, PromoCodeActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentProvider = EntryPoints.get(this, PaymentsEntryPoint::class.java).paymentProvider
        paymentMethodsViewModel = ViewModelProvider(this)[AddPaymentMethodViewModel::class.java]
        webPaymentHandler = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                refreshAccount(true, RequestFailureInvestigation(javaClass, "webPaymentHandler"))
            }
        }

        if (intent.hasExtra(PROFILE_FLOW_TYPE_EXTRA) && ProfileUtils.isProfilesEnabled()) {
            profilesFlow = ProfileUtils.ProfilesFlow.getType(intent.getIntExtra(PROFILE_FLOW_TYPE_EXTRA, 0))
        }
        currentPersonaInfo = intent.getSerializableExtra(PERSONA_INFO_EXTRA) as? PersonaInfo
        (intent.getSerializableExtra(FROM_SCREEN_EXTRA) as? AccessFromScreenEnum)?.let { accessFromScreen = it }
        selectedPaymentCardId = currentPersonaInfo?.defaultPaymentMethodId ?: NON_SELECTED_ID

        progressView = findViewById(R.id.progress_layout)
        createProfileButton = findViewById(R.id.btnCreate)
        paymentMethodsList = findViewById(R.id.rvCards)
        paymentMethodsList.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        onAccountLoaded(AccountStore.get().getData().value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_PAYMENT_METHOD_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            (data.getSerializableExtra(RESULT_EXTRA_CARD) as? AddEditCreditCardResponse)?.let {
                onCreditCardAdded(data, it)
            }
        }
    }

    /** Shows the account's methods; a null account leaves the screen as it is. */
    protected open fun onAccountLoaded(accountResponse: GetAccountResponse?) {
        bindAccount(accountResponse)
        if (accountResponse != null && isProfileSwitchEnabled() && !singleProfileMode) {
            setupProfileList()
        }
    }

    /** The account is loaded again, so the new or edited method shows. */
    protected open fun onCreditCardAdded(data: Intent, response: AddEditCreditCardResponse) {
        refreshAccount(true, RequestFailureInvestigation(javaClass, "onCreditCardAdded"))
    }

    /**
     * Lists the methods the profile may use: corporate-only cards are left out of the personal
     * profile.
     */
    fun bindAccount(accountResponse: GetAccountResponse?) {
        val methods = accountResponse?.riderAccount?.paymentMethodDetails ?: return
        val isPersonal = profilesFlow?.personalType == PersonaType.PERSONAL
        val shown = methods.filter { !(isPersonal && it.viewableCardDetails?.isCorporateOnly == true) }
        val selectedId = if (selectedPaymentMethodId != NON_SELECTED_ID) selectedPaymentMethodId else selectedPaymentCardId
        paymentMethodsAdapter = CreditCardsAdapter(this, profilesFlow, shown, selectedId, this, false).also {
            it.setSelectable(profilesFlow != null && (!isPersonal || isPersonalProfileAllowed()))
            paymentMethodsList.adapter = it
        }
        progressView.visibility = View.GONE
        if (shown.isEmpty()) {
            onPaymentMethodsEmpty()
        }
    }

    fun applyProfileMode() {
        findViewById<View>(R.id.includePaymentDefaultsLayout)?.visibility =
            if (singleProfileMode) View.GONE else View.VISIBLE
    }

    fun selectPaymentMethod(paymentMethodDetails: PaymentMethodDetails) {
        val id = paymentMethodDetails.id ?: return
        selectedPaymentMethodId = id
        paymentMethodsAdapter?.setSelectedCardId(id)
        setSelectedCardId(id)
        onPersonaIdSet(id)
    }

    /** Loads the account from the server when forced or when none is stored. */
    fun refreshAccount(force: Boolean, failureInvestigation: RequestFailureInvestigation) {
        val accountStore = AccountStore.get()
        if (!force && accountStore.isValid()) {
            onAccountLoaded(accountStore.getData().value)
            return
        }
        progressView.visibility = View.VISIBLE
        accountStore.getNetworkAsync(
            failureInvestigation = failureInvestigation,
            onSuccess = { onAccountLoaded(it.data) },
            onFailed = { wrapper ->
                progressView.visibility = View.GONE
                (wrapper.exception as? APIError)?.let { showApiError(it, null) }
            },
        )
    }

    override fun onAddPaymentMethodClicked() {
        val personaId = currentPersonaInfo?.personaId ?: ProfileUtils.getCurrentPersona()?.personaId
        if (isWebPaymentProcessor()) {
            paymentMethodsController.startAddPaymentMethod(this, false, null, null, null, null, null, null, personaId, null, true)
        } else {
            launchActivityForResult(
                EditPaymentMethodsActivity.createIntent(this, AccountStore.get().getData().value, null, personaId),
                EDIT_PAYMENT_METHOD_REQUEST_CODE
            )
        }
    }

    override fun onPaymentMethodClicked(paymentMethodDetails: PaymentMethodDetails) {
        if (profilesFlow != null) {
            selectPaymentMethod(paymentMethodDetails)
            return
        }
        val personaId = currentPersonaInfo?.personaId ?: ProfileUtils.getCurrentPersona()?.personaId
        if (isWebPaymentProcessor()) {
            paymentMethodsController.startAddPaymentMethod(this, true, null, null, null, null, null, paymentMethodDetails, personaId, null, true)
        } else {
            launchActivityForResult(
                EditPaymentMethodsActivity.createIntent(this, AccountStore.get().getData().value, paymentMethodDetails, personaId),
                EDIT_PAYMENT_METHOD_REQUEST_CODE
            )
        }
    }

    override fun onPromoCodeClicked() {
        openPromoCodes()
    }

    /** The method becomes the default of the profile on the server. */
    override fun onSetDefaultClicked(paymentMethodDetails: PaymentMethodDetails) {
        val persona = currentPersonaInfo ?: ProfileUtils.getCurrentPersona() ?: return
        val updated = PersonaInfo(persona.personaId, persona.email, paymentMethodDetails.id, persona.personaType, persona.isAutorenew, persona.isAutorefill)
        progressView.visibility = View.VISIBLE
        UpdatePersonaRequest(getWhoAmI(), getClientDetails(), getCityId(), updated, null, {
            currentPersonaInfo = updated
            paymentMethodDetails.id?.let { setSelectedCardId(it) }
            refreshAccount(true, RequestFailureInvestigation(javaClass, "onSetDefaultClicked"))
        }, { error ->
            progressView.visibility = View.GONE
            showApiError(error, null)
        }).send()
    }

    /** Removing is done on the method's own screen. */
    override fun onRemoveClicked(paymentMethodDetails: PaymentMethodDetails) {
        onPaymentMethodClicked(paymentMethodDetails)
    }

    private fun isWebPaymentProcessor(): Boolean =
        localRiderConfigurationRepository.getAppConfigurationMap()?.isWebPaymentProcessor == true

    private fun onAddPaymentError(error: APIError) {
        progressView.visibility = View.GONE
        showApiError(error, null)
    }

    /**
     * Runs the web payment flow of this screen; the screen's own provider is used when none is
     * given.
     */
    inner class PaymentMethodsController {

        fun getWebPaymentErrors() = paymentMethodsViewModel.getWebPaymentErrors()

        fun startAddPaymentMethod(
            activity: FragmentActivity,
            isEdit: Boolean,
            accountInfo: AccountInfoParcel?,
            promoCode: String?,
            voucherCode: String?,
            paymentMethod: PaymentMethodInfo?,
            creditCardState: CreditCardState?,
            paymentMethodDetails: PaymentMethodDetails?,
            personaId: Long?,
            paymentProvider: PaymentProvider?,
            isFromSettings: Boolean,
        ) {
            progressView.visibility = View.VISIBLE
            paymentMethodsViewModel.startPaymentFlow(
                activity,
                isEdit,
                accountInfo,
                promoCode,
                voucherCode,
                paymentMethod,
                creditCardState,
                paymentMethodDetails,
                personaId,
                paymentProvider ?: this@BasePaymentMethodsActivityKT.paymentProvider,
                isFromSettings,
            )
        }
    }

    companion object {
        private const val NON_SELECTED_ID = -1L
        private const val EDIT_PAYMENT_METHOD_REQUEST_CODE = 4
        private const val PROFILE_FLOW_TYPE_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA"
        private const val PERSONA_INFO_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA"
        private const val FROM_SCREEN_EXTRA = "via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA"
        private const val RESULT_EXTRA_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD"
    }
}
