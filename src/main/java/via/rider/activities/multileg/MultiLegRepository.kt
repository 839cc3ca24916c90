package via.rider.activities.multileg

import java.util.concurrent.ConcurrentHashMap
import via.rider.frontend.response.MultilegProposalResponse

/**
 * The multi-leg routes of the rider's trips seen in this session, by trip id.
 */
class MultiLegRepository {

    private val routes = ConcurrentHashMap<String, MultilegProposalResponse>()

    fun get(tripId: String): MultilegProposalResponse? = routes[tripId]

    fun save(tripId: String, route: MultilegProposalResponse) {
        routes[tripId] = route
    }
}
