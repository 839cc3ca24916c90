/*
 * Builds the analytics parameters logged when a ride proposal request ends, with either a response
 * or one of the three error events named in the annotation. Every value comes from the payload of
 * the preceding ProposalState: addresses, coordinates, service-area polygon ids found through
 * PolygonsUseCase, and favorite types, followed by the shared default parameters. The event is
 * reported as an mParticle Transaction under a fixed name.
 */
package via.rider.statemachine.analytics.events.proposal

import com.mparticle.MParticle
import via.rider.features.service_area.module.PolygonsUpdateDelegateModule
import via.rider.features.service_area.usecase.PolygonsUseCase
import via.rider.frontend.entity.google.Geometry
import via.rider.model.AddressType
import via.rider.model.SuggestionType
import via.rider.statemachine.analytics.DefaultParamsProvider
import via.rider.statemachine.events.proposal.GetProposalResponseEvent
import via.rider.statemachine.events.proposal.error.GetProposalEmailVerificationErrorEvent
import via.rider.statemachine.events.proposal.error.GetProposalErrorEvent
import via.rider.statemachine.events.proposal.error.GetProposalSkipBillingAnnouncementErrorEvent
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.util.LocationUtils2
import via.rider.AnalyticsTracker
import via.statemachine.Event
import via.statemachine.State
import via.statemachine.analytics.EventAnalyticsLog
import via.statemachine.annotations.AutoEventAnalytics

@AutoEventAnalytics(events = [
    GetProposalResponseEvent::class,
    GetProposalEmailVerificationErrorEvent::class,
    GetProposalSkipBillingAnnouncementErrorEvent::class,
    GetProposalErrorEvent::class,
])
class GetProposalAnalytics : EventAnalyticsLog<Event<*>>(), DefaultParamsProvider {

    /**
     * Polygon lookups for both ends of the trip go through this one use case, built once per
     * analytics instance from the shared update delegate.
     */
    private val serviceAreaUseCase = PolygonsUseCase(PolygonsUpdateDelegateModule.getPolygonsUpdateDelegate())

    override fun addAnalyticsParams(previousState: State<*>, event: Event<*>) {
        // Nothing is logged unless the event carries a payload and the previous state is a
        // ProposalState holding a ProposalStatePayload; otherwise the method returns before adding
        // any parameter.
        val payload = if (event.payload != null) {
            ((previousState as? ProposalState)?.payload as? ProposalStatePayload) ?: return
        } else return

        (event as? GetProposalResponseEvent)?.let {
            // Only the response event adds a uuid; the error events skip it.
            addParameter("uuid", it.payload.uuid)
        }

        addParameter("is_generated_by_deeplink", if (payload.proposalDeeplink != null) "True" else "False")
        addParameter(
            "destination_address",
            payload.corePayload.destinationAddress.getProposalAddress()
        )
        addParameter("destination_lat", payload.corePayload.destinationLatLng.lat.toString())
        addParameter("destination_long", payload.corePayload.destinationLatLng.lng.toString())
        // When this lookup, with true as its second argument, matches no polygon, the id is
        // reported as "-1".
        addParameter(
            "destination_polygon_id",
            serviceAreaUseCase.findPolygon(LocationUtils2.toLatLng(payload.corePayload.destinationLatLng), true)
                ?.id?.toString() ?: "-1",
        )
        // A favorite type is reported only when the chosen dropoff suggestion is a favorite
        // element; favorite types 0, 1 and 2 map to Other, Work and Home, and any other value or a
        // missing favorite gives N/A.
        addParameter(
            "dropoff_favorites_type",
            if (SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == payload.corePayload?.selectedDestinationSuggestion?.suggestionType) {
                when (payload.corePayload?.selectedDestinationSuggestion?.getSerializableFavorite()?.type) {
                    0 -> "Other"
                    1 -> "Work"
                    2 -> "Home"
                    else -> "N/A"
                }
            } else {
                "N/A"
            }
        )
        addParameter("lp_ab_dropoff_eta_enabled", "true")
        addParameter("origin_address", payload.corePayload.originAddress.getProposalAddress())
        // A null origin coordinate is written as the text "null", since Kotlin's toString on a
        // null receiver returns that.
        addParameter("origin_lat", payload.corePayload.originLatLng?.lat.toString())
        addParameter("origin_long", payload.corePayload.originLatLng?.lng.toString())
        addParameter(
            "origin_polygon_id",
            serviceAreaUseCase.findPolygon(LocationUtils2.toLatLng(payload.corePayload.originLatLng), true)
                ?.id?.toString() ?: "-1"
        )
        addParameter(
            "pickup_favorites_type",
            if (SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT == payload.corePayload?.selectedOriginSuggestion?.suggestionType) {
                when (payload.corePayload?.selectedOriginSuggestion?.getSerializableFavorite()?.type) {
                    0 -> "Other"
                    1 -> "Work"
                    2 -> "Home"
                    else -> "N/A"
                }
            } else {
                "N/A"
            }
        )

        // A second destination lookup, with false as its second argument, adds
        // destination_polygon_id again only when it finds a polygon.
        val destinationPolygon = payload.corePayload.destinationLatLng?.let {
            serviceAreaUseCase.findPolygon(LocationUtils2.toLatLng(it), false)
        }
        destinationPolygon?.id?.let { addParameter("destination_polygon_id", it.toString()) }

        // With no location type recorded for the dropoff address, APPROXIMATE is reported.
        val googleLocationType = AnalyticsTracker.getInstance().getGoogleLocationType(AddressType.DROPOFF) ?: Geometry.GoogleLocationType.APPROXIMATE
        addParameter("google_location_type", googleLocationType.name)

        getCommonParams().entries.forEach { addParameter(it.key, it.value) }
    }

    override fun getType(): String = MParticle.EventType.Transaction.toString()

    override fun getName(previousState: State<*>, event: Event<*>) = "requested ride - set pickup and drop off"
}
