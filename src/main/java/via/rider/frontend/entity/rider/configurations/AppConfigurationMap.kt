/*
 * Reads the app_configurations settings from JSON into mostly nullable fields and ignores unknown
 * keys. Several flags are private and are reached only through methods that turn a missing value
 * into false. Callers therefore get a plain Boolean even when the server omits the key. The
 * private flags also annotate their backing field with the same JSON name.
 */
package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab
import via.rider.frontend.entity.splash.SplashMetaData

/**
 * The app settings of the rider configuration ("app_configurations").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppConfigurationMap(
    @JsonProperty("pickup_first_enable") val pickupFirstEnable: Boolean? = null,
    @JsonProperty("swap_first_last_names") @field:JsonProperty("swap_first_last_names") private val swapFirstLastNames: Boolean? = null,
    @JsonProperty("enable_credentials_autofill") @field:JsonProperty("enable_credentials_autofill") private val enableCredentialsAutofill: Boolean? = null,
    @JsonProperty("custom_login_use_webview") val isCustomLoginUseWebview: Boolean = false,
    @JsonProperty("web_payment_processor") val isWebPaymentProcessor: Boolean? = null,
    @JsonProperty("time_since_last_heartbeat_in_seconds") val timeSinceLastHeartbeatInSeconds: Long? = null,
    @JsonProperty("min_num_of_steps_to_show_tracking_number") val minNumOfStepsToShowTrackingNumber: Int? = null,
    @JsonProperty("display_status_info_list") val displayStatusInfoList: List<DisplayStatusInfo>? = null,
    @JsonProperty("next_rides_visible_tabs") private val nextRidesVisibleTabs: List<NextRidesVisibleTab>? = null,
    @JsonProperty("splash_metadata") val splashMetaData: SplashMetaData? = null,
    @JsonProperty("future_rides_cancellation_fee_enabled") @field:JsonProperty("future_rides_cancellation_fee_enabled") private val futureRidesCancellationFeeEnabled: Boolean? = null
) : Serializable {

    /**
     * Null and false both keep the name order. Only an explicit true swaps first and last names.
     */
    fun shouldSwapFirstLastNames() = swapFirstLastNames == true

    /**
     * Credentials autofill stays off unless the server sends true.
     */
    fun shouldEnableCredentialsAutofill() = enableCredentialsAutofill == true

    /**
     * Returns the list as parsed, with no default: it is null when the key is absent, so callers
     * must handle null.
     */
    fun getNextRidesVisibleTabs() = nextRidesVisibleTabs

    /**
     * The cancellation fee for future rides counts as enabled only on an explicit true. A missing
     * key reads as disabled.
     */
    fun isFutureRidesCancellationFeeEnabled() = futureRidesCancellationFeeEnabled == true
}
