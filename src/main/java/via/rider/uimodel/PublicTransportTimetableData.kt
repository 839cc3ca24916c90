/*
 * Immutable holder of a nullable POI id, origin, destination, timestamp and walking time.
 */
package via.rider.uimodel

import com.google.android.gms.maps.model.LatLng

data class PublicTransportTimetableData(
  val poiId: String?,
  val origin: LatLng?,
  val destination: LatLng?,
  val selectedTimestamp: Long?,
  val walkingTimeToWlp: Long?
)
