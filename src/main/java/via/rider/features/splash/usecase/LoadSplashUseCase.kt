/*
 * Builds a flow that runs the splash steps in a fixed order inside one coroutine scope and ends
 * with a single ExitPointReached that carries either a success or the failure that stopped it. The
 * city must be found before the configuration is read. The toggles run alongside the polygon
 * request and are awaited before the account and heartbeat. The points of interest types are
 * launched into a scope built from the collector's context, so the scope whose result is emitted
 * does not wait for them.
 */
package via.rider.features.splash.usecase

import android.location.Location
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import via.rider.features.splash.SplashEvent
import via.rider.features.splash.SplashResult
import via.rider.infra.logging.ViaLogger
import via.rider.util.LocationUtils2

/**
 * Loads what the app needs before the home screen: the rider's city, the rider configuration,
 * the feature toggles and, for a logged in rider, the account and the first heartbeat. Points of
 * interest and the service area load in the background.
 */
class LoadSplashUseCase(
    private val dependencies: SplashDependencies,
    private val workerTriggerUseCase: SplashWorkScheduler
) {

    /**
     * Emits ConfigReadyChanged once the configuration is known, then the exit point.
     */
    fun load(isLoggedIn: Boolean): Flow<SplashEvent> = flow {
        // Jobs launched here belong to the collector's job, not to the coroutineScope below, so
        // that scope can return without waiting for them.
        val backgroundScope = CoroutineScope(currentCoroutineContext())
        val result = try {
            coroutineScope {
                // A location that doesn't arrive within five seconds leaves location null, and the
                // city and heartbeat steps below go on with null.
                val location = withTimeoutOrNull(LOCATION_TIMEOUT_MILLIS) { requestLocation() }
                if (!dependencies.getCity.execute(LocationUtils2.toLatLng(dependencies.locationProvider, LocationUtils2.toViaLatLng(location)))) {
                    // The throw is caught below and becomes a Failure exit point, so nothing after
                    // the city step runs.
                    throw IllegalStateException("No city for the rider's location")
                }
                val configReady = dependencies.getRiderConfiguration.execute()
                emit(SplashEvent.ConfigReadyChanged(configReady))
                val toggles = async { dependencies.getFeatureToggles.execute() }
                backgroundScope.launch {
                    try {
                        dependencies.getPoiTypesForSplashUseCase.execute()
                    } catch (e: Exception) {
                        LOGGER.warning("poi types: $e")
                    }
                }
                // A polygon failure only logs and schedules background work; it never fails the
                // splash.
                dependencies.getPolygonsUseCase.execute({ }, { error ->
                    LOGGER.warning("polygons: ${error.exception}")
                    workerTriggerUseCase.schedule(SplashWorkerType.Polygons)
                })
                // An exception thrown by the toggles fetch surfaces here, cancels the scope and
                // ends as a Failure.
                toggles.await()
                if (isLoggedIn) {
                    dependencies.getAccount.execute()
                    SplashResult.Success(dependencies.getHeartBeat.execute(location))
                } else {
                    SplashResult.Success()
                }
            }
        } catch (e: Exception) {
            // Every exception from the steps above, including the missing city, ends here and is
            // emitted as the failure result.
            LOGGER.error("splash loading failed", e)
            SplashResult.Failure(e)
        }
        emit(SplashEvent.ExitPointReached(result))
    }

    /**
     * Resumes with the first location the provider gives. Later callbacks, and any that arrive
     * after the timeout cancelled the wait, are ignored through the isActive check.
     */
    private suspend fun requestLocation(): Location? = suspendCancellableCoroutine { cont ->
        dependencies.locationProvider.requestLocation { location -> if (cont.isActive) cont.resume(location) }
    }

    companion object {
        private val LOGGER = ViaLogger.getLogger(LoadSplashUseCase::class.java)
        private const val LOCATION_TIMEOUT_MILLIS = 5000L
    }
}
