/*
 * Building an AnalyticsFactory starts analytics: its init runs the mParticle setup with the
 * application context, then the session use case, then the package name use case, in that order.
 * The nested provider builds trackers from the application context, and
 * AnalyticsTracker.getInstance keeps the first one built.
 */
package via.rider.analytics

import android.content.Context

import via.rider.analytics.usecase.InitMParticleUseCase
import via.rider.analytics.usecase.PackageNameUseCase
import via.rider.analytics.usecase.SessionUseCase

/**
 * Starts analytics for the app: mParticle first, then the session attributes.
 */
class AnalyticsFactory(
    context: Context,
    initMParticleUseCase: InitMParticleUseCase,
    sessionUseCase: SessionUseCase,
    packageNameUseCase: PackageNameUseCase
) {
    init {
        initMParticleUseCase.execute(context.applicationContext)
        sessionUseCase.execute()
        packageNameUseCase.execute()
    }

    class AnalyticsTrackerProvider private constructor(private val context: Context) {

        fun build(): AnalyticsTracker = AnalyticsTracker(context, AnalyticsEventsTracker())

        companion object {
            fun create(context: Context): AnalyticsTrackerProvider = AnalyticsTrackerProvider(context.applicationContext)
        }
    }
}
