/*
 * Runs the splash use cases against the test server through the app's own component: choosing a
 * city from a location, storing feature toggles and rider configuration in local repositories, and
 * keeping or clearing credentials. The await helper runs each suspending call on the main
 * dispatcher and holds the test until a result or a failure comes back.
 */
package via.rider.features.splash.usecase.data

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import via.rider.AppComponent
import via.rider.RiderTestRunner
import via.rider.Screens
import via.rider.ViaRiderApplication
import via.rider.account.use_case.LogOutUseCase
import via.rider.repository.CredentialsRepository

/**
 * The data the splash stores through the repositories, fetched from the server and read back.
 */
@RunWith(RiderTestRunner::class)
class SplashDataTest {
    private val app = RuntimeEnvironment.getApplication() as ViaRiderApplication
    private val component = app.generatedComponent() as AppComponent

    @Test
    fun theCityIsChosenFromTheLocationOnlyInsideTheServiceArea() {
        Screens.server()
        val city = component.getCityForSplashUseCase()

        // The same use case answers false for the first point and true for the second, and after
        // the second the city manager holds city id 1.
        assertFalse(await { city.execute(LatLng(54.3226, -4.3836)) })
        assertTrue(await { city.execute(LatLng(54.1489, -4.4826)) })
        assertEquals(1L, component.getCityManager().getCityId())
        assertTrue(Screens.log().contains("POST /account/rider/city"))
    }

    @Test
    fun featureTogglesAndConfigurationAreStoredAndReadBack() {
        Screens.server()

        assertTrue(await { component.getFeatureTogglesForSplashUseCase().execute() })
        assertTrue(await { component.getRiderConfigForSplashUseCase().execute() })

        val toggles = component.getLocalFeatureToggleRepository()
        // These values are read back from the local repositories after both use cases returned
        // true.
        assertTrue(toggles.allowPreschedulingRides())
        assertEquals(4, toggles.maxAllowedPassengersCount)
        assertFalse(toggles.isPlusOneTypesEnabled)
        assertFalse(toggles.isShowTravelReasonPopup)
        val configuration = component.provideLocalRiderConfigurationRepository()
        assertTrue(configuration.isValid)
        assertTrue(configuration.faqLink.endsWith("/pages/faq"))
    }

    @Test
    fun credentialsOutliveTheRepositoryAndAreClearedAtLogout() {
        Screens.server()
        val who = Screens.logIn("+447624000001")
        val credentials = component.getCredentialsRepository()

        // A fresh repository built on the application reads the same id and token the server gave
        // at login, so the credentials are kept in storage and not only in the component's
        // instance.
        val stored = CredentialsRepository(app).credentials.get()
        assertEquals(who.path("id").asLong(), stored.id)
        assertEquals(who.path("auth_token").asText(), stored.authToken)

        // Saving the id with a null token leaves no credentials present. The real token is then
        // saved back so that the logout below has something to clear.
        credentials.saveCredentials(stored.id, null)
        assertFalse(credentials.credentials.isPresent)
        credentials.saveCredentials(stored.id, stored.authToken)
        LogOutUseCase(credentials).setLoggedOut(true)
        assertFalse(credentials.credentials.isPresent)
        assertNull(credentials.riderId)
    }

    /** Runs the suspending call on the main thread, as the splash does, and waits for its answer. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> await(call: suspend () -> T): T {
        var result: Result<T>? = null
        // runCatching keeps an exception inside the Result, so getOrThrow rethrows it on the test
        // thread instead of it being lost inside the coroutine.
        GlobalScope.launch(Dispatchers.Main) { result = runCatching { call() } }
        Screens.waitFor("an answer") { result != null }
        return result!!.getOrThrow()
    }
}
