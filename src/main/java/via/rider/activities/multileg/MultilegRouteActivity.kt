package via.rider.activities.multileg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.trip_details.ui.TripDetailsHeader
import via.rider.frontend.entity.ride.RideStatus

/**
 * A multi-leg trip: its departure and arrival, from the trip's known route.
 */
class MultilegRouteActivity : HiltMultilegRouteActivity() {

    private lateinit var viewModel: TripDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[TripDetailsViewModel::class.java]
        val tripId = intent.getStringExtra(EXTRA_TRIP_ID)
        if (tripId == null) {
            finish()
            return
        }
        viewModel.load(this, tripId, intent.getStringExtra(EXTRA_PROPOSAL_UUID), intent.getStringExtra(EXTRA_PROPOSAL_TYPE))
        setContentView(ComposeView(this).apply {
            setContent {
                ViaDesignSystemTheme {
                    TripDetailsHeader(
                        departureTitle = intent.getStringExtra(EXTRA_ORIGIN_ADDRESS),
                        arrivalTitle = intent.getStringExtra(EXTRA_DESTINATION_ADDRESS),
                        onClosed = { finish() }
                    )
                }
            }
        })
    }

    companion object {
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
