/*
 * Each navigateAfterSplash starts event collection once, resets the exit guard and asks the view
 * model to load. Config readiness refreshes the educational fragment. The first exit point of a
 * load picks the next screen: the map with heartbeat details, login and sign-up, the offline map,
 * or a connection dialog whose retry calls navigateAfterSplash again.
 */
package via.rider.features.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.model.RiderStatus
import via.rider.util.DialogUtils

/**
 * The launcher: loads the rider's city, configuration and feature toggles and then opens the home
 * screen for a logged in rider or the welcome screen for anyone else.
 */
class SplashActivityKt : SplashActivityBase() {

    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this)[SplashViewModel::class.java]
    }

    /**
     * Stops a second collector from starting when a retry calls navigateAfterSplash again; two
     * collectors would handle every event twice.
     */
    private var collecting = false
    /**
     * Reset before each load, so only the first exit point of that load navigates.
     */
    private var exitHandled = false

    override fun navigateAfterSplash() {
        // Read on every call, but the collector captures the value from the call that started it
        // and keeps it for its whole life.
        val isLoggedIn = credentialsRepository.credentials.isPresent
        if (!collecting) {
            collecting = true
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.events.collect { onSplashEvent(it, isLoggedIn) }
                }
            }
        }
        exitHandled = false
        viewModel.load(isLoggedIn)
    }

    private fun onSplashEvent(event: SplashEvent, isLoggedIn: Boolean) {
        when (event) {
            is SplashEvent.ConfigReadyChanged -> if (event.isConfigReady) refreshEducationalFragment()
            is SplashEvent.ExitPointReached -> {
                if (exitHandled) return
                exitHandled = true
                onExitPointReached(event.exitPoint, isLoggedIn)
            }
        }
    }

    private fun onExitPointReached(result: SplashResult, isLoggedIn: Boolean) {
        when {
            result is SplashResult.Success && isLoggedIn -> {
                val heartbeat = result.heartbeatResult
                initialHeartbeat = heartbeat?.response
                rideStatus = heartbeat?.response?.currentRideDetails?.rideStatus
                rideInfo = heartbeat?.response?.currentRideDetails?.rideInfo
                // The last flag is true only while the heartbeat's rider status is searching for a
                // driver. With no heartbeat, the supplier falls back to VIA.
                openMapActivity(
                    heartbeat?.riderStatus,
                    heartbeat?.rideSupplier ?: RideSupplier.VIA,
                    true,
                    heartbeat?.riderStatus == RiderStatus.SEARCHING_FOR_DRIVER
                )
            }
            // A successful load for a rider without credentials goes to login and sign-up.
            result is SplashResult.Success -> startLoginSignUpActivity()
            // A logged in rider with a stored configuration starts offline on the home screen.
            isLoggedIn && localRiderConfigurationRepository.isValid ->
                openMapActivity(null, RideSupplier.VIA, false, false)
            else -> DialogUtils.showConnectionDialog(this) { _, _ -> navigateAfterSplash() }
        }
    }
}
