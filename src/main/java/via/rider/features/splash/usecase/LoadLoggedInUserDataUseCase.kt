package via.rider.features.splash.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import via.rider.features.splash.usecase.data.GetAccountForSplashUseCase
import via.rider.features.splash.usecase.data.GetFeatureTogglesForSplashUseCase
import via.rider.features.splash.usecase.data.GetRiderConfigForSplashUseCase

/**
 * After a login or sign-up, loads the rider's account, configuration and feature toggles in the
 * background, so the home screen finds them stored.
 */
class LoadLoggedInUserDataUseCase(
    private val getAccount: GetAccountForSplashUseCase,
    private val getRiderConfiguration: GetRiderConfigForSplashUseCase,
    private val getFeatureToggles: GetFeatureTogglesForSplashUseCase
) {

    fun execute(scope: CoroutineScope) {
        scope.launch { getAccount.execute() }
        scope.launch { getRiderConfiguration.execute() }
        scope.launch { getFeatureToggles.execute() }
    }
}
