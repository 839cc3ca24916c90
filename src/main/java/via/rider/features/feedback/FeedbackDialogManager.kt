/*
 * Shows a rating sheet for the stored ride and acts on the answer. A rating of one to five sends a
 * feedback request and dispatches a submitted event. A skip or a tap outside dispatches a
 * dismissed event instead. In both cases onDone receives the ride id afterwards. The dialog, the
 * network request and its response type are private to this class. Apart from onDone, the only
 * link back to the caller is the TripStateMachine singleton.
 */
package via.rider.features.feedback

import android.content.Context
import androidx.compose.foundation.clickable
import com.fasterxml.jackson.annotation.JsonProperty
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexCtaButtonColors
import isleofman.rider.R
import via.rider.adapters.RateLabelAdapter
import via.rider.features.dialog.FragmentDialog
import via.rider.features.dialog.ViaBottomSheetDialog
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.entity.ride.RateLabel
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.request.RiderBaseRequest
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.frontend.response.BaseResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.AccessibilityUtils
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent
import via.rider.util.ClientUtil
import via.statemachine.Event

/**
 * Asks the rider to rate the last ride (one to five stars and the labels that fit) and sends the
 * rating. Either answer takes the trip state back to idle.
 */
class FeedbackDialogManager(
    private val credentialsRepository: CredentialsRepository,
    private val rideRepository: RideRepository,
    private val lastFeedbackRepository: LastFeedbackRepository,
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val userHelpInfoRepository: UserHelpInfoRepository,
) {

    /**
     * Does nothing while no ride is stored.
     */
    fun showFeedback(activity: FragmentActivity, labels: List<RateLabel>?, rideSupplier: RideSupplier?, onDone: (rideId: Long) -> Unit) {
        // The id is captured now, so the answer is reported for this ride even if the stored ride
        // changes while the sheet is open.
        val rideId = rideRepository.rideId.orElse(null) ?: return
        // This adapter both renders the labels and records the selection read when the rider
        // answers.
        val labelAdapter = RateLabelAdapter(rideSupplier).apply { setLabels(labels) }
        // Order on answer: remove the sheet, then send and dispatch, then call onDone.
        val dialog = RateRideDialog(activity, labelAdapter) { dialog, rating ->
            dialog.dismissAndReset(activity)
            if (rating != null) {
                // The labels sent are those selected at the moment Done is tapped.
                sendRating(activity, rideId, rating, labelAdapter.selectedLabels.toList())
                dispatch(Event.Builder(OnRateRideSubmittedEvent::class.java))
            } else {
                dispatch(Event.Builder(OnRateRideDismissedEvent::class.java))
            }
            onDone(rideId)
        }
        // For a finishing activity nothing is shown and the answer callback never runs, so onDone
        // is not called either.
        if (!activity.isFinishing) {
            dialog.showIn(activity)
        }
    }

    /**
     * The request is sent without waiting; success and failure only reach the log. The trip event
     * was dispatched regardless of the outcome. Credentials may be null and are then sent as a
     * null who_am_i.
     */
    private fun sendRating(context: Context, rideId: Long, rating: Int, labels: List<RateLabel>) {
        SubmitRideFeedbackRequest(
            credentialsRepository.credentials.orElse(null),
            rideId,
            rating,
            labels,
            ClientUtil.getClientInfo(context),
            { logger.debug("sendRating: ride $rideId rated $rating") },
            { error -> logger.warning("sendRating: ride $rideId not rated: ${error.message}") },
        ).send()
    }

    /**
     * Goes through the TripStateMachine singleton rather than an injected instance.
     */
    private fun dispatch(event: Event.Builder) {
        TripStateMachine.getInstance().dispatch(event)
    }

    /**
     * The sheet that collects the answer. It reports through onAnswer with either a star count or
     * null and never removes itself, leaving that to the callback.
     */
    private class RateRideDialog(
        context: Context,
        private val labelAdapter: RateLabelAdapter,
        private val onAnswer: (RateRideDialog, Int?) -> Unit,
    ) : FragmentDialog(context) {

        override val dialogTag: String
            get() = "rate_ride_dialog"

        /**
         * Passes the screen-reader flag so that show moves accessibility focus onto the sheet.
         */
        fun showIn(activity: FragmentActivity) {
            show(activity, AccessibilityUtils.isVoiceOverEnabled())
        }

        @Composable
        override fun Content() {
            // Zero means no star chosen yet. The value lives only in this composition.
            var rating by remember { mutableIntStateOf(0) }
            ViaBottomSheetDialog(
                onDismissRequest = { onAnswer(this, null) },
                dismissOnClickOutside = true,
                content = {
                    Column(
                        modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.spacingMedium),
                        verticalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingMedium),
                    ) {
                        Text(
                            text = stringResource(R.string.ride_details),
                            color = ViaDesignSystemTheme.colors.textPrimary,
                            style = ViaDesignSystemTheme.labels.headlineSmall,
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(ViaDesignSystemTheme.dimensions.spacingSmall)) {
                            // Tapping star n sets the rating to n. With rating 3, stars 1 to 3 get
                            // the first glyph and 4 and 5 get the second. Each star's content
                            // description is its number.
                            for (star in 1..MAX_RATING) {
                                Text(
                                    text = if (star <= rating) "\u2605" else "\u2606",
                                    modifier = Modifier
                                        .clickable { rating = star }
                                        .semantics { contentDescription = "$star" },
                                    color = ViaDesignSystemTheme.colors.actionPrimary,
                                    fontSize = 32.sp,
                                )
                            }
                        }
                        // The grid appears only when the adapter holds labels. The factory runs
                        // once and lays the shared adapter out in two columns.
                        if (labelAdapter.itemCount > 0) {
                            AndroidView(factory = { context ->
                                RecyclerView(context).apply {
                                    layoutManager = GridLayoutManager(context, 2)
                                    adapter = labelAdapter
                                }
                            })
                        }
                        // Disabled at zero, so an answer from Done always carries 1 to MAX_RATING.
                        PlexCtaButton(
                            text = stringResource(R.string.done),
                            onClick = { onAnswer(this@RateRideDialog, rating) },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = rating > 0,
                        )
                        // Skip reports null, the same answer as a tap outside the sheet.
                        PlexCtaButton(
                            text = stringResource(R.string.skip),
                            onClick = { onAnswer(this@RateRideDialog, null) },
                            modifier = Modifier.fillMaxWidth(),
                            colors = PlexCtaButtonColors.secondary(),
                        )
                    }
                },
                backgroundColor = ViaDesignSystemTheme.colors.sheetBackground,
            )
        }
    }

    /**
     * Only the uuid from the response is mapped.
     */
    private data class SubmitRideFeedbackResponse(@JsonProperty("uuid") val uuid: String?) : BaseResponse(uuid)

    /**
     * The body holds the credentials, ride, rating, chosen labels and client details under
     * snake_case keys, built once at construction.
     */
    private class SubmitRideFeedbackRequest(
        whoAmI: WhoAmI?,
        rideId: Long,
        rating: Int,
        rateLabels: List<RateLabel>,
        clientDetails: ClientInfo,
        responseListener: ResponseListener<SubmitRideFeedbackResponse>,
        errorListener: ErrorListener,
    ) : RiderBaseRequest<SubmitRideFeedbackResponse, Map<String, Any?>>(
        SubmitRideFeedbackResponse::class.java, responseListener, errorListener
    ) {
        /**
         * A linked map keeps the keys in the order they were inserted.
         */
        private val body = linkedMapOf(
            "who_am_i" to whoAmI,
            "ride_id" to rideId,
            "rating" to rating,
            "rate_labels" to rateLabels,
            "client_details" to clientDetails,
        )

        /**
         * Relative path of the feedback endpoint.
         */
        override fun getPath(): String = "/rider/ride/feedback"

        override fun getBody(): Map<String, Any?> = body
    }

    /**
     * MAX_RATING sets how many stars are drawn; the logger records each request's result.
     */
    private companion object {
        const val MAX_RATING = 5
        val logger: ViaLogger = ViaLogger.getLogger(FeedbackDialogManager::class.java)
    }
}
