package via.rider.analytics.usecase

import com.mparticle.MParticle

import via.rider.repository.RiderConsentStatusRepository

/**
 * Adds the rider's consent status to the analytics session.
 */
class SessionUseCase(private val consentStatusRepository: RiderConsentStatusRepository) {

    fun execute() {
        MParticle.getInstance()?.setSessionAttribute("consent_status", consentStatusRepository.consentStatus)
    }
}
