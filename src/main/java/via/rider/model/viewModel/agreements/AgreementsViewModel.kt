package via.rider.model.viewModel.agreements

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import via.rider.frontend.entity.rider.configurations.Agreement
import via.rider.repository.LocalRiderConfigurationRepository

/**
 * The legal agreements that the rider configuration asks riders to accept on sign-up, and which of
 * them the rider checked. The list is read once, when the view model is created.
 */
class AgreementsViewModel(application: Application) : AndroidViewModel(application) {

    private val agreementsConfigurations =
        LocalRiderConfigurationRepository.getInstance(application).agreementsConfigurations

    val agreements: List<Agreement> = agreementsConfigurations?.agreements ?: emptyList()

    private val checkedAgreements = mutableSetOf<Agreement>()

    /**
     * The configured message for unchecked mandatory agreements; null when there is none.
     */
    val missingAgreementsMessage: String?
        get() = agreementsConfigurations?.missingAgreementsMessage

    /**
     * Ids of the checked agreements, in list order.
     */
    val acceptedAgreements: List<String>
        get() = agreements.filter { checkedAgreements.contains(it) }.map { it.id }

    /**
     * Mandatory agreements that are not checked.
     */
    val missingAgreements: List<Agreement>
        get() = agreements.filter { it.isMandatory && !checkedAgreements.contains(it) }

    val missingAgreementIds: List<String>
        get() = missingAgreements.map { it.id }

    fun hasAgreements(): Boolean = agreements.isNotEmpty()

    fun setAgreementChecked(agreement: Agreement, isChecked: Boolean) {
        if (isChecked) {
            checkedAgreements.add(agreement)
        } else {
            checkedAgreements.remove(agreement)
        }
    }
}
