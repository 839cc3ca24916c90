package via.rider.features.consent_manager.model

import com.fasterxml.jackson.annotation.JsonCreator
import java.io.Serializable
import via.sdk.consentmanager.ConsentType

/**
 * The consent types that riders are asked about. The rider configuration lists them by name
 * ("ANALYTICS", "MARKETING", ...); names this app does not know are left out.
 */
data class RiderConfigurationConsentType(
    val riderConfigurationConsentType: List<ConsentType>
) : Serializable {

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromName(name: String): RiderConfigurationConsentType =
            RiderConfigurationConsentType(
                listOfNotNull(ConsentType.values().firstOrNull { it.name.equals(name, ignoreCase = true) })
            )
    }
}
