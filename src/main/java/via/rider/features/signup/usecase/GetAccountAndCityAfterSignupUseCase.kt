/*
 * On the main dispatcher, checks whether the account store's network result succeeded, then
 * fetches the city for the location and saves it. Both flags are reported together through one
 * callback. A failed city fetch is logged and counted as not loaded.
 */
package via.rider.features.signup.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountStore
import via.rider.features.city.FeatureCityRepository
import via.rider.features.common.repository.CityRepository
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.network.ApiCallbacks
import via.rider.infra.logging.ViaLogger

/**
 * Loads the new rider's account and the city of the rider's location, then reports what it got.
 */
class GetAccountAndCityAfterSignupUseCase(
    private val cityRepository: CityRepository,
    private val featureCityRepository: FeatureCityRepository,
) {
    /**
     * A scope of its own, tied to no lifecycle, so each launch runs on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * onResult runs on the main thread.
     */
    fun execute(location: ViaLatLng?, onResult: (SignupAccountResult) -> Unit) {
        scope.launch {
            // The account counts as loaded only when the result is a ResponseWrapper; any other
            // result counts as not loaded.
            val isAccountLoaded = AccountStore.get().getNetwork() is ApiCallbacks.ResponseWrapper
            val isCityLoaded = try {
                val city = cityRepository.fetchCity(location?.googleStyleLatLng).cityInfo
                // Saved even when cityInfo is null, before the null check below.
                featureCityRepository.saveCity(city)
                city != null
            } catch (e: Exception) {
                // Any exception from the fetch or the save ends here, so onResult still runs, with
                // isCityLoaded false.
                logger.warning("execute: the city was not loaded: ${e.message}")
                false
            }
            onResult(SignupAccountResult(isAccountLoaded, isCityLoaded))
        }
    }

    private companion object {
        val logger: ViaLogger = ViaLogger.getLogger(GetAccountAndCityAfterSignupUseCase::class.java)
    }
}
