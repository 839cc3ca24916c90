package via.rider.features.common.use_case

/**
 * The map screen's common use case; it holds no state of its own.
 */
class CommonUseCase
