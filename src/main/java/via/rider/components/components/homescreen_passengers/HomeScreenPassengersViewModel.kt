package via.rider.components.components.homescreen_passengers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import via.rider.managers.ConcessionPlusOneManager
import via.rider.repository.repository.RepositoriesContainer

/**
 * Feeds the home screen's passengers row from the selected passenger count. The row is shown only
 * where the rider may add passengers: with plus-one types, or with more than one passenger allowed.
 */
internal class HomeScreenPassengersViewModel : ViewModel() {

    val rowState: LiveData<PassengersRowState> =
        ConcessionPlusOneManager.getInstance().passengerCountLiveData.map { count ->
            val featureToggleRepository = RepositoriesContainer.getInstance().featureToggleRepository
            if (featureToggleRepository.isPlusOneTypesEnabled() || featureToggleRepository.maxAllowedPassengersCount > 1) {
                PassengersRowReady((count ?: 1).toString())
            } else {
                PassengersRowEmpty()
            }
        }
}
