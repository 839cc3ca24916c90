package via.rider.features.payments.sepa.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.configurations.Country
import via.rider.model.payments.PaymentMethod
import via.rider.model.payments.SepaInitialValues
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * State of the SEPA form. A billing address is asked only for IBANs of SEPA countries outside the
 * EEA, which the scheme requires.
 */
class SepaViewModel(application: Application) : AndroidViewModel(application) {

    private val billingDetailsVisible = MutableStateFlow(false)
    private val country = MutableStateFlow<Country?>(null)

    val isBillingDetailsVisible: StateFlow<Boolean> get() = billingDetailsVisible

    val selectedCountry: StateFlow<Country?> get() = country

    /** The creditor named in the mandate text. */
    val merchantName: String =
        LocalRiderConfigurationRepository.getInstance(application).partnerLegalPaymentName.orEmpty()

    /** Set by observeResult; the form's save button hands it the entered method. */
    var onContinue: ((PaymentMethod) -> Unit)? = null
        private set

    fun updateIban(iban: String) {
        val countryCode = iban.trim().take(2).uppercase()
        billingDetailsVisible.value = countryCode in NON_EEA_SEPA_COUNTRIES
    }

    fun selectCountry(selected: Country) {
        country.value = selected
    }

    /** The submitted IBAN, name and email go to onResult. */
    fun observeResult(onResult: (SepaInitialValues) -> Unit) {
        onContinue = { method -> onResult(SepaInitialValues(method.iban, method.name, method.email)) }
    }

    private companion object {
        val NON_EEA_SEPA_COUNTRIES = setOf("AD", "CH", "GB", "GG", "GI", "IM", "JE", "MC", "PM", "SM", "VA")
    }
}
