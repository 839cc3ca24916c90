/*
 * Shows a multi-leg trip in Compose: a header with departure and arrival, then a timeline of its
 * walking, ride, public transport and end legs. onCreate reads the trip id and proposal extras,
 * starts TripDetailsViewModel.load, and observes tripRouteDetails. Until details arrive the header
 * uses the origin and destination addresses from the intent and no legs are drawn. TripRouteLeg
 * turns each leg model into rows of text with an icon through LegRow. createIntent is the only
 * place the extra keys are written.
 */
package via.rider.activities.multileg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.IconAtom
import via.rider.features.trip_details.model.TripRouteEndLegUIModel
import via.rider.features.trip_details.model.TripRouteLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.features.trip_details.ui.TripDetailsHeader
import via.rider.features.trip_details.ui.timeline.TripRouteEndTimelineItem
import via.rider.features.trip_details.ui.timeline.TripRouteShortConnection
import via.rider.frontend.entity.ride.RideStatus

/**
 * A multi-leg trip: its departure and arrival, then each leg (walks, rides, lines with their stops)
 * as the server describes the trip.
 */
class MultilegRouteActivity : HiltMultilegRouteActivity() {

    private lateinit var viewModel: TripDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the same view model across configuration changes of this
        // activity.
        viewModel = ViewModelProvider(this)[TripDetailsViewModel::class.java]
        val tripId = intent.getStringExtra(EXTRA_TRIP_ID)
        // With no trip id nothing can be loaded, so the screen closes before any content is set.
        if (tripId == null) {
            finish()
            return
        }
        // Runs on every onCreate, so a recreated activity asks for the route again.
        viewModel.load(this, tripId, intent.getStringExtra(EXTRA_PROPOSAL_UUID), intent.getStringExtra(EXTRA_PROPOSAL_TYPE))
        setContentView(ComposeView(this).apply {
            setContent {
                ViaDesignSystemTheme {
                    // observeAsState starts as null, so everything below must cope with details
                    // being absent.
                    val details by viewModel.tripRouteDetails.observeAsState()
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        TripDetailsHeader(
                            departureTitle = details?.header?.departureTitle ?: intent.getStringExtra(EXTRA_ORIGIN_ADDRESS),
                            departureTime = details?.header?.departureTime,
                            arrivalTitle = details?.header?.arrivalTitle ?: intent.getStringExtra(EXTRA_DESTINATION_ADDRESS),
                            arrivalTime = details?.header?.arrivalTime,
                            onClosed = { finish() }
                        )
                        // Legs render in the order the details list gives them.
                        details?.legs?.forEach { TripRouteLeg(it) }
                    }
                }
            }
        })
    }

    @Composable
    private fun TripRouteLeg(leg: TripRouteLegUIModel) {
        // Short connections come after a walking leg's row but before a ride or public transport
        // leg's row.
        when (leg) {
            is TripRouteWalkingLegUIModel -> {
                // listOfNotNull drops a missing title or description, so a walk with only a title
                // shows one line.
                LegRow(MultiLegType.WALKING.imageId, listOfNotNull(leg.title, leg.description))
                if (leg.hasShortConnection) TripRouteShortConnection(leg.shortConnectionText)
            }
            is TripRouteViaLegUIModel -> {
                if (leg.hasShortConnection) TripRouteShortConnection(leg.shortConnectionText)
                LegRow(leg.leg, listOfNotNull(leg.title, leg.secondaryTitle, leg.subTitle, leg.arrivalTime))
            }
            is TripRoutePublicTransportLegUIModel -> {
                if (leg.hasShortConnection) TripRouteShortConnection(leg.shortConnectionText)
                // All lines of the leg are flattened into one text list. For example, a line named
                // "5" with eta "3 min", stops A and B and no drop-off time gives "5", "3 min",
                // "A", "B".
                LegRow(leg.legImageId, leg.lines.flatMap { line ->
                    listOfNotNull(line.name, line.eta) + line.stops.map { it.name } + listOfNotNull(line.dropoffTime)
                })
            }
            is TripRouteEndLegUIModel -> TripRouteEndTimelineItem(leg)
        }
    }

    /** A leg's icon beside its lines: times, instructions and stops. */
    @Composable
    private fun LegRow(@DrawableRes icon: Int, lines: List<String>) {
        Row(
            modifier = Modifier.padding(horizontal = ViaDesignSystemTheme.dimensions.padding, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (icon != 0) IconAtom(modifier = Modifier.size(24.dp), id = icon)
            Column {
                // Nulls are already removed by the callers; this also skips empty strings so no
                // blank lines appear.
                lines.filter { it.isNotEmpty() }.forEach {
                    Text(text = it, color = ViaDesignSystemTheme.colors.textPrimary, style = ViaDesignSystemTheme.labels.bodyMedium)
                }
            }
        }
    }

    companion object {
        /**
         * Extra keys carry the class's full name so they do not collide with other activities'
         * extras in the same intent.
         */
        private const val EXTRA_TRIP_ID = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_TRIP_ID"
        private const val EXTRA_PROPOSAL_UUID = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_PROPOSAL_UUID"
        private const val EXTRA_PROPOSAL_TYPE = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_PROPOSAL_TYPE"
        private const val EXTRA_RIDE_ID = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_RIDE_ID"
        private const val EXTRA_RIDE_STATUS = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_RIDE_STATUS"
        private const val EXTRA_ORIGIN_ADDRESS = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_ORIGIN_ADDRESS"
        private const val EXTRA_DESTINATION_ADDRESS = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_DESTINATION_ADDRESS"
        private const val EXTRA_PICKUP_TIME = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_PICKUP_TIME"
        private const val EXTRA_DROPOFF_TIME = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_DROPOFF_TIME"
        private const val EXTRA_SOURCE = "via.rider.activities.multileg.MultilegRouteActivity.EXTRA_SOURCE"

        /**
         * tripId is required because onCreate finishes without it; the other nullable values may
         * be omitted.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            tripId: String,
            proposalUuid: String?,
            proposalType: String?,
            rideId: Long?,
            rideStatus: RideStatus?,
            originAddress: String?,
            destinationAddress: String?,
            pickupTime: Long?,
            dropoffTime: Long?,
            source: String
        ): Intent = Intent(context, MultilegRouteActivity::class.java)
            .putExtra(EXTRA_TRIP_ID, tripId)
            .putExtra(EXTRA_PROPOSAL_UUID, proposalUuid)
            .putExtra(EXTRA_PROPOSAL_TYPE, proposalType)
            .putExtra(EXTRA_RIDE_ID, rideId)
            .putExtra(EXTRA_RIDE_STATUS, rideStatus)
            .putExtra(EXTRA_ORIGIN_ADDRESS, originAddress)
            .putExtra(EXTRA_DESTINATION_ADDRESS, destinationAddress)
            .putExtra(EXTRA_PICKUP_TIME, pickupTime)
            .putExtra(EXTRA_DROPOFF_TIME, dropoffTime)
            .putExtra(EXTRA_SOURCE, source)
    }
}
