/*
 * ViewModel for a screen of upcoming prescheduled and recurring rides that loads those rides from
 * the server and drives a stepwise cancellation flow, publishing every outcome through LiveData.
 * requestNextRides fills nextRidesResponse and, when valid entries exist, displayStatuses, which
 * resolveDisplayStatus later reads. Cancelling starts with requestSeriesCancel, which may first
 * refresh the sub-service configuration, then emits seriesCancelRequest. After the UI picks a
 * reason, onCancellationReasonSelected optionally fetches fee details and emits
 * singleRideCancelEvent or seriesCancelEvent. cancelRide sends the cancellation, posts
 * cancelResult and reloads on success. The shared loading flag tracks in-flight requests and
 * blocks a new series cancel while set, and analytics logs are sent at each step.
 */
package via.rider.activities.nextrides

import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import isleofman.rider.R
import java.util.Date
import java.util.concurrent.TimeUnit
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsTracker
import via.rider.analytics.logs.cancellation.CancelRideAnalyticsLog
import via.rider.analytics.logs.cancellation.CancelRideCompletedAnalyticsLog
import via.rider.analytics.logs.cancellation.CancelRideFlow
import via.rider.analytics.logs.cancellation.CancelRideTapAnalyticsLog
import via.rider.analytics.logs.preschedule.PreschedulePageViewAnalyticsLog
import via.rider.analytics.logs.trip.CancelPrescheduledRideAnalyticsLog
import via.rider.analytics.logs.trip.CancelPrescheduledRideConfirmationAnalyticsLog
import via.rider.analytics.logs.trip.CancelPrescheduledRideImpressionAnalyticsLog
import via.rider.features.cancellation.CancellationReason
import via.rider.features.common.repository.CityRepository
import via.rider.features.common.repository.RiderConfigurationRepository
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRideDetails
import via.rider.frontend.request.CancelRideRequest
import via.rider.frontend.request.CancellationDetailsRequest
import via.rider.frontend.request.MyNextJourneysRequest
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.frontend.response.GetRiderConfigurationResponse
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.Optional
import via.rider.managers.HeartBeatManager
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.repository.RideRepository
import via.rider.util.ClientUtil
import via.rider.util.DateFormatter

class NextRidesViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val connectivityManager: ConnectivityManager,
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityRepository,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
    private val riderConfigurationRepository: RiderConfigurationRepository,
    featureToggleRepository: LocalFeatureToggleRepository,
    rideRepository: RideRepository,
    private val clientUtil: ClientUtil
) : ViewModel() {
    /**
     * Read once from the feature toggle at construction, so later toggle changes are not seen by
     * this instance.
     */
    private val preschedulingAllowed: Boolean
    /**
     * Null when the local app configuration map is absent.
     */
    private val nextRidesVisibleTabs: List<NextRidesVisibleTab>?
    private val futureRidesCancellationFeeEnabled: Boolean
    /**
     * Only used as the source of the page view log in trackRidesShown; stays null if setSource is
     * never called.
     */
    private var source: String? = null
    /**
     * Starts true in init and is cleared by trackRidesShown so the page view log fires at most
     * once per instance.
     */
    private var firstLoad: Boolean
    /**
     * First cancellation step, emitted by requestSeriesCancel; here the sixth CancelRequest
     * argument carries the sub-service, while postCancelEvent passes an empty string in that
     * position.
     */
    val seriesCancelRequest = MutableLiveData<CancelRequest>()
    /**
     * Emitted by postCancelEvent only when the series has more than one ride and is not flagged as
     * a single ride.
     */
    val seriesCancelEvent = MutableLiveData<CancelRequest>()
    val singleRideCancelEvent = MutableLiveData<CancelRequest>()
    /**
     * Posted by cancelRide on both success and failure; failures carry the APIError and cancelled
     * false.
     */
    val cancelResult = MutableLiveData<CancelResult>()
    /**
     * Only posted when at least one valid status exists, so a later response with none leaves the
     * previous group in place.
     */
    val displayStatuses = MutableLiveData<DisplayStatusGroup>()
    /**
     * Receives errors from the fee details and configuration refresh requests; cancelRide errors
     * go to cancelResult instead.
     */
    val cancelError = MutableLiveData<APIError>()
    /**
     * Set to null when the next rides request fails.
     */
    val nextRidesResponse = MutableLiveData<PrescheduledRecurringSeriesRidesResponse?>()
    /**
     * Set true before each request and false in its callbacks; requestSeriesCancel also reads it
     * to ignore taps while a request is running.
     */
    val loading = MutableLiveData<Boolean>()
    val rideId: Optional<Long>

    private var displayStatusInfos: List<DisplayStatusInfo>? = null
    /**
     * Built with associateBy, so when two entries share a type the later one is kept.
     */
    private var statusInfoByType: Map<String?, DisplayStatusInfo>? = null

    init {
        preschedulingAllowed = featureToggleRepository.allowPreschedulingRides()
        rideId = rideRepository.getRideId()
        nextRidesVisibleTabs =
            localRiderConfigurationRepository.getAppConfigurationMap()?.getNextRidesVisibleTabs()
        // Comparing with true turns a missing configuration map or a null flag into false.
        futureRidesCancellationFeeEnabled =
            localRiderConfigurationRepository.getAppConfigurationMap()
                ?.isFutureRidesCancellationFeeEnabled() == true
        firstLoad = true
    }

    /**
     * A null activeNetworkInfo, meaning no active network, counts as disconnected.
     */
    private fun isNetworkConnected(): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * Fire-and-forget refresh: a non-null response is saved locally, a null response or an error
     * is ignored, and callers do not wait for it.
     */
    private fun fetchRiderConfiguration() {
        riderConfigurationRepository.sendRiderConfigurationRequest(
            ResponseListener { response: GetRiderConfigurationResponse? ->
                if (response != null) {
                    localRiderConfigurationRepository.save(response)
                }
            }, ErrorListener { }, false,
            cityRepository.locationInfo?.cityId ?: Long.MIN_VALUE
        )
    }

    // The last status entry whose type matches wins; falls back to the raw status string.
    private fun resolveDisplayStatus(rideStatusStr: String?): String {
        // Null until a next rides response has produced at least one valid status, in which case
        // the raw status string is returned.
        val displayStatuses = this.displayStatuses.value
        var color: String? = ""
        if (displayStatuses != null && !rideStatusStr.isNullOrEmpty()) {
            for (status in displayStatuses.statuses) {
                // Matching is a case-insensitive substring test; for example, with types
                // "approved" then "waiting", the input "waiting, approved" matches both and the
                // color of "waiting" is returned.
                if (rideStatusStr.contains(status.type, ignoreCase = true)) {
                    color = status.color
                }
            }
        }
        // A null input yields an empty string, and a match whose color is null or empty also falls
        // back to the raw input.
        return if (color.isNullOrEmpty()) (rideStatusStr ?: "") else color
    }


    /**
     * The prescheduled cancel log is always sent; the ride-level cancel log needs a non-null
     * rideId.
     */
    private fun logCancelRideAnalytics(proposalUUID: String?, rideId: Long?) {
        CancelPrescheduledRideAnalyticsLog("next_rides", null, null, proposalUUID, rideId).track()
        if (rideId != null) {
            CancelRideAnalyticsLog(
                CancelRideFlow.DEFAULT,
                rideId.toString(),
                HeartBeatManager.getInstance().rideStatus,
                CancelRideAnalyticsLog.RideWindowStart.Future,
                false,
                false
            ).track()
        }
    }

    /**
     * Routes to the single-ride dialog when the ride is flagged single or the series has exactly
     * one ride, e.g. a two-ride series not flagged single goes to seriesCancelEvent, which always
     * carries isSingleRide false.
     */
    private fun postCancelEvent(
        seriesId: Long, ridesNumber: Int, isSingleRide: Boolean,
        rideId: Long, proposalUUID: String?, cancellationReason: CancellationReason?,
        cancellationFee: String?, cancelFeeExplanation: String?
    ) {
        val template = ""
        if (isSingleRide || ridesNumber == 1) {
            logCancelImpression(proposalUUID, rideId, null, "single_ride", cancellationFee, cancelFeeExplanation)
            singleRideCancelEvent.value = CancelRequest(
                seriesId, ridesNumber, isSingleRide, rideId, proposalUUID, template, cancellationReason,
                cancellationFee, cancelFeeExplanation
            )
        } else {
            logCancelImpression(proposalUUID, rideId, seriesId, "series", cancellationFee, cancelFeeExplanation)
            seriesCancelEvent.value = CancelRequest(
                seriesId, ridesNumber, false, rideId, proposalUUID, template, cancellationReason,
                cancellationFee, cancelFeeExplanation
            )
        }
    }

    /**
     * Asks the server for the fee before showing the cancel dialog; loading is set true
     * synchronously and cleared in either callback.
     */
    private fun requestCancelRideWithFee(
        seriesId: Long, ridesNumber: Int, isSingleRide: Boolean,
        rideId: Long, proposalUUID: String?, cancellationReason: CancellationReason?
    ) {
        val whoAmI = credentialsRepository.getCredentials().get() as WhoAmI?
        loading.value = true
        val request = CancellationDetailsRequest(
            whoAmI,
            cityRepository.locationInfo?.cityId ?: Long.MIN_VALUE,
            rideId,
            clientUtil.clientVersion,
            RideSupplier.VIA,
            ResponseListener { response: GetCancellationDetailsResponse? ->
                val cancellationFee = response?.cancellation?.cancellationFee
                // Both values stay null if the response or its cancellation part is null, and the
                // dialog event is still posted without fee text.
                val feeExplanation = response?.cancellation?.feeExplanation
                postCancelEvent(
                    seriesId, ridesNumber, isSingleRide, rideId, proposalUUID,
                    cancellationReason, cancellationFee, feeExplanation
                )
                loading.postValue(false)
            },
            ErrorListener { error: APIError? ->
                loading.postValue(false)
                // On failure no cancel event is posted, so the flow stops here and the error
                // surfaces only through cancelError.
                logger.debug("cancelRideWithFee error: " + error)
                cancelError.postValue(error)
            }
        )
        request.send()
    }

    /**
     * Called by postCancelEvent with options "single_ride" or "series"; seriesId is null for the
     * single-ride case.
     */
    fun logCancelImpression(
        proposalUUID: String?,
        rideId: Long?,
        seriesId: Long?,
        options: String,
        cancellationFee: String?,
        cancelFeeExplanation: String?
    ) {
        CancelPrescheduledRideImpressionAnalyticsLog(
            "next_rides",
            null,
            null,
            proposalUUID,
            rideId,
            seriesId,
            options,
            cancellationFee,
            cancelFeeExplanation
        ).track()
    }

    fun requestSeriesCancel(
        series: PrescheduledRecurringSeries,
        ride: PrescheduledRecurringSeriesRide, proposalUUID: String?
    ) {
        // Any in-flight request, including a rides reload, makes this call return without logging
        // or emitting anything.
        if (loading.value == true) return
        logCancelRideAnalytics(proposalUUID, ride.id)
        // A series without a sub-service uses the key "default" for both the lookup and the
        // emitted request.
        val subService = series.subService ?: "default"

        val configs = localRiderConfigurationRepository.getFlexityConfigurationsPerSubService()
        // The refresh runs only when a configuration map exists but lacks this sub-service; with
        // no map at all the request is emitted directly.
        if (configs != null && !configs.containsKey(subService)) {
            loading.setValue(true)
            // Asks for configuration for just this sub-service, saves a non-null response, then
            // emits the same CancelRequest as the direct path even when the response was null.
            riderConfigurationRepository.sendRiderConfigurationRequest(
                { configurationResponse ->
                    if (configurationResponse != null) {
                        localRiderConfigurationRepository.save(configurationResponse)
                    }
                    seriesCancelRequest.postValue(
                        CancelRequest(
                            series.id.toLong(),
                            series.ridesNumber.toInt(),
                            series.prescheduledRecurringSeriesDetails.isSingleRide,
                            ride.id.toLong(),
                            proposalUUID, subService, null, "", null
                        )
                    )
                    loading.postValue(false)
                },
                { e: APIError? ->
                    loading.postValue(false)
                    // On error no cancel request is emitted, so the dialog never opens.
                    cancelError.postValue(e)
                },
                false,
                cityRepository.locationInfo?.cityId ?: Long.MIN_VALUE,
                listOf(subService)
            )
            return
        }
        // setValue delivers synchronously, unlike the postValue used inside the refresh callback.
        seriesCancelRequest.setValue(
            CancelRequest(
                series.id.toLong(), series.ridesNumber.toInt(),
                series.prescheduledRecurringSeriesDetails.isSingleRide,
                ride.id.toLong(),
                proposalUUID, subService, null, "", null
            )
        )
    }

    /**
     * The tap log goes to the event bus before any check, so it is recorded even when no request
     * is sent.
     */
    fun cancelRide(seriesId: Long, rideId: Long, cancelAll: Boolean, cancellationReason: CancellationReason?) {
        ViaRiderApplication.getInstance().eventBus.post(
            CancelRideTapAnalyticsLog(
                CancelRideFlow.DEFAULT,
                rideId
            )
        )
        val credentials = credentialsRepository.getCredentials()
        // Without credentials or a network connection this does nothing after the tap log.
        // Neither loading nor cancelResult changes.
        if (credentials.isPresent && isNetworkConnected()) {
            loading.value = true
            val request = CancelRideRequest(
                credentials.get(),
                cityRepository.locationInfo?.cityId ?: Long.MIN_VALUE,
                rideId,
                cancelAll,
                clientUtil.clientVersion,
                cancellationReason?.label,
                ResponseListener { response: CancelPrescheduledRecurringSeriesRideResponse ->
                    logger.debug("CancelPrescheduledRecurringSeriesRideRequest response: $response")
                    // The server's cancelled flag is forwarded as-is, so a false value still
                    // arrives with a null error.
                    val cancelled = response.cancelled
                    cancelResult.postValue(
                        CancelResult(
                            cancelled,
                            rideId,
                            seriesId,
                            cancelAll,
                            null
                        )
                    )

                    loading.postValue(false)
                    // Reloading only follows a successful response; reloadNextRides applies its
                    // own network and credentials check.
                    reloadNextRides()
                },
                ErrorListener { error: APIError ->
                    loading.postValue(false)
                    // Failures report cancelled false with the error attached and do not reload
                    // the list.
                    cancelResult.postValue(CancelResult(false, rideId, seriesId, cancelAll, error))
                    logger.debug("CancelPrescheduledRecurringSeriesRideRequest error: $error")
                }
            )

            request.send()
        }
    }

    fun reloadNextRides() {
        requestNextRides()
    }

    /**
     * Accepts a null reason, which is only logged differently; the reason is passed along so
     * cancelRide can later send its label.
     */
    fun onCancellationReasonSelected(
        cancellationReason: CancellationReason?,
        seriesId: Long, ridesNumber: Int, isSingleRide: Boolean, rideId: Long, proposalUUID: String?
    ) {
        if (cancellationReason != null) {
            logger.debug("Cancellation Reason Selected: " + cancellationReason.label)
        } else {
            logger.debug("No Cancellation Reason Selected")
        }
        // Started without waiting, so it runs alongside the fee request or the immediate dialog
        // event.
        fetchRiderConfiguration()
        // Uses the flag read once at construction from the local configuration.
        if (futureRidesCancellationFeeEnabled) {
            requestCancelRideWithFee(
                seriesId, ridesNumber, isSingleRide, rideId, proposalUUID,
                cancellationReason
            )
        } else {
            postCancelEvent(
                seriesId, ridesNumber, isSingleRide, rideId, proposalUUID,
                cancellationReason, null, null
            )
        }
    }

    fun setSource(source: String?) {
        this.source = source
    }

    /**
     * Replaces both the list and the type-keyed map together so they stay in step.
     */
    fun setDisplayStatusInfoList(list: List<DisplayStatusInfo>?) {
        displayStatusInfos = list
        statusInfoByType = list?.associateBy { it.type }
    }

    fun isPreschedulingAllowed(): Boolean {
        return preschedulingAllowed
    }

    /**
     * A status containing the APPROVED name maps to the approved icon even if it also contains
     * WAITING_LIST; only a WAITING_LIST match without APPROVED yields the pending icon, and null,
     * empty and unmatched statuses yield approved.
     */
    fun getStatusDrawable(status: String?): Int {
        return if (status != null && status.isNotEmpty() && !status.contains(
                RideStatusEnum.APPROVED.toString(),
                ignoreCase = true
            )
        ) {
            if (status.contains(RideStatusEnum.WAITING_LIST.toString(), ignoreCase = true)) {
                R.drawable.ic_ride_pending
            } else {
                R.drawable.ic_ride_approved
            }
        } else R.drawable.ic_ride_approved
    }

    /**
     * Delegates to resolveDisplayStatus, so the result depends on the last posted displayStatuses.
     */
    fun getDisplayStatus(rideDetails: PrescheduledRecurringSeriesRideDetails?) =
        resolveDisplayStatus(rideDetails?.displayStatus)

    /**
     * Returns one icon per ride whose first opening time slot falls on the given day; rides
     * without details or a timestamp are skipped, and null rides give an empty list.
     */
    fun getRideDayIndicators(
        date: Date?,
        rides: List<PrescheduledRecurringSeriesRide>?
    ): List<Int> {
        val indicators = ArrayList<Int>()
        rides?.forEach { ride ->
            ride.prescheduledRecurringSeriesRideDetails?.let { rideDetails ->
                val timeSlotTs = rideDetails.firstOpeningTimeSlotsTs
                // The timestamp is in seconds and converted to milliseconds, e.g. 60 becomes
                // 60000.
                if (timeSlotTs != null && DateFormatter.isSameDay(
                        date,
                        Date(TimeUnit.SECONDS.toMillis(timeSlotTs))
                    )
                ) {
                    indicators.add(getStatusDrawable(rideDetails.displayStatus))
                }
            }
        }
        return indicators
    }

    fun getNextRidesVisibleTabs(): List<NextRidesVisibleTab>? {
        return nextRidesVisibleTabs
    }

    /**
     * The confirmation goes through analyticsTracker, while the completed log uses track() and
     * needs a non-null rideId.
     */
    fun logCancelConfirmation(
        proposalUUID: String?,
        rideId: Long?,
        seriesId: Long?,
        selectedOption: String
    ) {
        analyticsTracker.trackAnalyticsLog(
            CancelPrescheduledRideConfirmationAnalyticsLog(
                "next_rides",
                null,
                null,
                proposalUUID,
                rideId,
                seriesId,
                selectedOption
            )
        )
        if (rideId != null) {
            CancelRideCompletedAnalyticsLog(
                rideId.toString(),
                HeartBeatManager.getInstance().getRideStatus(),
                flow = CancelRideFlow.DEFAULT
            ).track()
        }
    }

    fun trackRidesShown(rides: List<PrescheduledRecurringSeriesRide>?) {
        if (firstLoad) {
            // Null and empty lists both count as zero rides.
            val ridesCount = if (rides != null && rides.isNotEmpty()) rides.size else 0
            analyticsTracker.trackAnalyticsLog(
                PreschedulePageViewAnalyticsLog(
                    source,
                    ridesCount
                )
            )
            firstLoad = false
        }
    }

    /**
     * Entries failing isValid are dropped; if none remain nothing is posted and the earlier group
     * stays.
     */
    private fun updateDisplayStatuses(displayStatusInfoList: List<DisplayStatusInfo>?) {
        val displayStatuses: MutableList<DisplayStatus> = ArrayList()
        if (displayStatusInfoList != null) {
            for (info in displayStatusInfoList) {
                val status = DisplayStatus(info.color, info.type, info.text)
                if (status.isValid()) {
                    displayStatuses.add(status)
                }
            }
        }
        val group = DisplayStatusGroup(displayStatuses)
        if (displayStatuses.size > 0) {
            this.displayStatuses.postValue(group)
        }
    }

    /**
     * Without network or credentials this returns silently and leaves loading and
     * nextRidesResponse unchanged.
     */
    fun requestNextRides() {
        logger.warning("START")
        if (isNetworkConnected() && credentialsRepository.getCredentials().isPresent) {
            loading.value = true
            logger.debug("CHECK_TRY_IT_OUT, requestMyNextJourneys")
            val request = MyNextJourneysRequest(
                credentialsRepository.getCredentials().get(),
                cityRepository.locationInfo?.cityId ?: Long.MIN_VALUE,
                clientUtil.clientVersion,
                ResponseListener { response: PrescheduledRecurringSeriesRidesResponse ->
                    logger.warning("END")
                    nextRidesResponse.postValue(response)
                    loading.postValue(false)
                    // Statuses are rebuilt from every successful response after the rides
                    // themselves are posted.
                    updateDisplayStatuses(response.displayStatusInfoList)
                },
                ErrorListener {
                    // The error path sets loading directly with value, while the success path
                    // posts it.
                    loading.value = false
                    nextRidesResponse.postValue(null)
                }
            )
            request.send()
        }
    }

    companion object {
        /**
         * One logger shared by all instances of this ViewModel.
         */
        private val logger = ViaLogger.getLogger(NextRidesViewModel::class.java)
    }
}
