package via.rider.analytics.usecase

import com.mparticle.MParticle

import via.rider.features.city.CityRepository
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.repository.UserInfoRepository

/**
 * Brings the analytics session and user up to date once mParticle has identified the rider.
 * Nothing is set before a city is known.
 */
class AnalyticsUseCase(
    private val exceptionHandler: ExceptionHandlerWrapper,
    private val cityRepository: CityRepository,
    userInfoRepository: UserInfoRepository,
    private val analyticsPropertiesUseCase: AnalyticsPropertiesUseCase,
    private val analyticsUserUseCase: AnalyticsUserUseCase
) {
    fun execute() {
        try {
            val mParticle = MParticle.getInstance() ?: return
            if (cityRepository.getCityId() == null) return
            analyticsPropertiesUseCase.execute().forEach { (key, value) -> mParticle.setSessionAttribute(key, value) }
            mParticle.Identity().currentUser?.let { analyticsUserUseCase.execute(it) }
        } catch (e: Exception) {
            exceptionHandler.logException(e)
        }
    }
}
