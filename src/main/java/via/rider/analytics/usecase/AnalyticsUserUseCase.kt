/*
 * Copies the rider id and city id onto the mParticle user as string attributes.
 */
package via.rider.analytics.usecase

import com.mparticle.identity.MParticleUser

import via.rider.features.city.CityRepository
import via.rider.repository.CredentialsRepository

/**
 * Puts the rider id and city on the mParticle user.
 */
class AnalyticsUserUseCase(
    private val cityRepository: CityRepository,
    private val credentialsRepository: CredentialsRepository
) {
    /**
     * Each attribute is set only when its value is non-null. A missing one is skipped, not
     * cleared.
     */
    fun execute(user: MParticleUser) {
        credentialsRepository.getRiderId()?.let { user.setUserAttribute("rider_id", it.toString()) }
        cityRepository.getCityId()?.let { user.setUserAttribute("city_id", it.toString()) }
    }
}
