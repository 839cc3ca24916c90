package via.rider.analytics.usecase

import com.mparticle.MParticle

/**
 * Turns mParticle uploads on or off.
 */
class AnalyticsToggleUseCase {

    fun execute(enabled: Boolean) {
        MParticle.getInstance()?.setOptOut(!enabled)
    }
}
