/*
 * Holds the city's rider configuration as parsed from JSON, with the nested Links and
 * LoginConfigurations. Java code reads uuid through getUUID, set by @get:JvmName, rather than
 * through getUuid. Three fields are string-keyed maps, and paymentProviderPublicConfigs nests a
 * second map, so a lookup such as paymentProviderPublicConfigs["p"]?.get("k") yields null when
 * either level is missing. showNextRides and showSubServiceSelector are nullable Booleans, so an
 * absent value is kept apart from false. Some property names differ from their JSON keys, such as
 * contactSupportConfigurations, which is read from help_center_configuration.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.features.consent_manager.model.RiderConfigurationConsentType
import via.rider.frontend.entity.rider.configurations.AgreementsConfigurations
import via.rider.frontend.entity.rider.configurations.AppConfigurationMap
import via.rider.frontend.entity.rider.configurations.ConfigurationAnnouncements
import via.rider.frontend.entity.rider.configurations.ContactSupportConfigurations
import via.rider.frontend.entity.rider.configurations.FlexityConfiguration
import via.rider.frontend.entity.rider.configurations.Integration
import via.rider.frontend.entity.rider.configurations.PhoneVerificationConfigurations
import via.rider.frontend.entity.rider.configurations.SignUpConfigurations
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata
import via.rider.infra.frontend.response.BaseResponse

/**
 * The city's configuration for the rider: links, login and sign-up options, integrations (keyed
 * by integration type), the side menu and the help center.
 */
data class GetRiderConfigurationResponse(
    @get:JvmName("getUUID")
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("links") val links: Links?,
    @JsonProperty("integrations") val integrations: Map<String, Integration>?,
    @JsonProperty("app_configurations") val appConfigurationMap: AppConfigurationMap?,
    @JsonProperty("menu_metadata") val menuMetadata: MenuMetadata?,
    @JsonProperty("login_configurations") val loginConfigurations: LoginConfigurations?,
    @JsonProperty("show_next_rides") val showNextRides: Boolean?,
    @JsonProperty("sign_up_configurations") val signUpConfigurations: SignUpConfigurations?,
    @JsonProperty("agreements_configurations") val agreementsConfigurations: AgreementsConfigurations?,
    @JsonProperty("phone_verification_configurations") val phoneVerificationConfigurations: PhoneVerificationConfigurations?,
    @JsonProperty("consent_types") val consentTypes: List<RiderConfigurationConsentType>?,
    @JsonProperty("help_center_configuration") val contactSupportConfigurations: ContactSupportConfigurations?,
    @JsonProperty("configuration_announcements") val configurationAnnouncements: ConfigurationAnnouncements?,
    @JsonProperty("show_sub_service_selector") val showSubServiceSelector: Boolean?,
    @JsonProperty("flexity_configurations_per_sub_service") val flexityConfigurationsPerSubService: Map<String, FlexityConfiguration>?,
    @JsonProperty("payment_provider_public_configs") val paymentProviderPublicConfigs: Map<String, Map<String, String>>?,
    @JsonProperty("partner_name") val partnerName: String?,
    @JsonProperty("stripe_account_id") val stripeAccountId: String?
) : BaseResponse(uuid) {

    // termsOfUseLink and subscriptionTermsOfUseLink default to null, so Kotlin callers can build
    // Links with only the first two links.
    data class Links(
        @JsonProperty("faq_link") val faqLink: String?,
        @JsonProperty("privacy_policy_link") val privacyPolicyLink: String?,
        @JsonProperty("terms_of_use_link") val termsOfUseLink: String? = null,
        @JsonProperty("subscription_terms_of_use_link") val subscriptionTermsOfUseLink: String? = null
    )

    // Unlike the top-level Booleans, these are non-null and false by default. The is prefix gives
    // Java getters such as isDisableViaLogin().
    data class LoginConfigurations(
        @JsonProperty("automatic_custom_login") val isAutomaticCustomLogin: Boolean = false,
        @JsonProperty("disable_via_sign_up") val isDisableViaSignUp: Boolean = false,
        @JsonProperty("disable_via_login") val isDisableViaLogin: Boolean = false
    )
}
