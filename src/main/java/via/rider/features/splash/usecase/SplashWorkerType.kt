package via.rider.features.splash.usecase

/**
 * Types of workers that can be scheduled during splash screen loading.
 */
sealed class SplashWorkerType {
    /**
     * Each type is a singleton object, and the scheduler maps each one to exactly one worker
     * class.
     */
    object City : SplashWorkerType()
    object RiderConfiguration : SplashWorkerType()
    object FeatureToggles : SplashWorkerType()
    object Account : SplashWorkerType()
    object PoiTypes : SplashWorkerType()
    object Polygons : SplashWorkerType()
}
