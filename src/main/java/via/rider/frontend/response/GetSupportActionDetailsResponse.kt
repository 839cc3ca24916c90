package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

/**
 * What a support action offers: its texts, the ride it is about and how it is carried out (a call
 * to the driver, an e-mail, a server action or a web page).
 */
data class GetSupportActionDetailsResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("header") val header: String?,
    @JsonProperty("sub_header") val subHeader: String?,
    @JsonProperty("action_button_title") val actionButtonTitle: String?,
    @JsonProperty("go_to_ride_history_link_text") val goToRideHistoryLinkText: String?,
    @JsonProperty("ride_summary") val rideSummary: RideSummary?,
    @JsonProperty("execute_action") val executeAction: ExecuteAction?
) : BaseResponse(uuid) {

    data class RideSummary(
        @JsonProperty("ride_id") val rideId: Long?,
        @JsonProperty("origin") val origin: String?,
        @JsonProperty("destination") val destination: String?,
        @JsonProperty("amount_charged_str") val amountChargedStr: String?,
        @JsonProperty("ride_occurrence_description") val rideOccurrenceDescription: RideOccurrenceDescription?
    )

    /** The ride's time as text, or as a timestamp in milliseconds when there is no text. */
    data class RideOccurrenceDescription(
        @JsonProperty("text") val text: String?,
        @JsonProperty("timestamp") val timestamp: Long?
    )

    data class ExecuteAction(
        @JsonProperty("action_details_type") val actionDetailsType: ActionDetailsType?,
        @JsonProperty("execute_action_parameters") val executeActionParameters: ExecuteActionParameters?
    )

    enum class ActionDetailsType {
        ActionDetailsCall,
        ActionDetailsEmail,
        ActionDetailsServer,
        ActionDetailsWeb
    }

    data class ExecuteActionParameters(
        @JsonProperty("driver_phone_number") val driverPhoneNumber: String?,
        @JsonProperty("support_email") val supportEmail: String?,
        @JsonProperty("url") val url: String?
    )
}
