package via.rider.features.consent_manager.model

/**
 * One row of the consent settings: the consent type's name, whether the rider may change it and
 * whether it is granted.
 */
data class DataTrackingModel(
    val key: String,
    val isEnabled: Boolean,
    val isGranted: Boolean,
)
