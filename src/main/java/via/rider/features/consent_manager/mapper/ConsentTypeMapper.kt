package via.rider.features.consent_manager.mapper

import via.rider.features.consent_manager.model.RiderConfigurationConsentType

object ConsentTypeMapper {

    /**
     * All the types of the configuration's list in one, each once; null when the configuration
     * has no list.
     */
    @JvmStatic
    fun map(consentTypes: List<RiderConfigurationConsentType>?): RiderConfigurationConsentType? =
        consentTypes?.let { types ->
            RiderConfigurationConsentType(types.flatMap { it.riderConfigurationConsentType }.distinct())
        }
}
