/*
 * Turns a trip's core payload into string analytics parameters, looking up the service polygon of
 * each point that is present through the given use case. A point or address that is absent adds no
 * key at all.
 */
package via.rider.statemachine.analytics

import via.rider.features.service_area.usecase.PolygonsUseCase
import via.rider.statemachine.payload.CorePayload
import via.rider.util.LocationUtils2

/**
 * Gives the route parameters of a trip analytics log: origin and destination with their addresses and the service
 * polygons they lie in ("-1" for none).
 */
interface PayloadParamsProvider {

    fun getPayloadParams(corePayload: CorePayload, serviceAreaUseCase: PolygonsUseCase): Map<String, String> {
        // Insertion order is kept: origin keys, then destination keys, then the addresses.
        val params = LinkedHashMap<String, String>()
        corePayload.originLatLng?.let {
            params["origin_lat"] = it.lat.toString()
            params["origin_long"] = it.lng.toString()
            // Both a point outside every polygon and a polygon without an id give "-1".
            params["origin_polygon_id"] = serviceAreaUseCase.findPolygon(LocationUtils2.toLatLng(it), true)?.id?.toString() ?: "-1"
        }
        corePayload.destinationLatLng?.let {
            params["destination_lat"] = it.lat.toString()
            params["destination_long"] = it.lng.toString()
            params["destination_polygon_id"] = serviceAreaUseCase.findPolygon(LocationUtils2.toLatLng(it), true)?.id?.toString() ?: "-1"
        }
        // An address key is added only when its proposal address is not null.
        corePayload.originAddress?.proposalAddress?.let { params["origin_address"] = it }
        corePayload.destinationAddress?.proposalAddress?.let { params["destination_address"] = it }
        return params
    }
}
