package via.rider.activities.multileg.usecase

import android.content.Context
import via.rider.activities.multileg.MultiLegRepository
import via.rider.features.city.CityRepository
import via.rider.features.trip_details.mapper.TripDetailsMapper
import via.rider.features.trip_details.model.TripRouteDetails
import via.rider.features.web_verification.repository.WebVerificationRepository
import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

/**
 * The route of a trip as the legacy multi-leg proposals describe it, ready for the trip screen;
 * null while the trip's route is not known.
 */
class GetTripRouteDetailsFromLegacyMultiLegApi(
    private val tripDetailsMapper: TripDetailsMapper,
    private val cityRepository: CityRepository,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val webVerificationRepository: WebVerificationRepository,
    private val multiLegRepository: MultiLegRepository
) {

    fun execute(context: Context, tripId: String, proposalUuid: String?, proposalType: String?): TripRouteDetails? =
        multiLegRepository.get(tripId)?.let { route ->
            tripDetailsMapper.mapMultilegProposal(context, proposalUuid, proposalType, route, null, null)
        }
}
