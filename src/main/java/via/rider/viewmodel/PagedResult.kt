/*
 * Holds one page of a result together with its page number, the total page count and an optional
 * user location.
 */
package via.rider.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.frontend.entity.location.ViaLatLng

@StabilityInferred(parameters = 0)
data class PagedResult<Result>(val result: Result, val page: Int, val totalPages: Int, val userLocation: ViaLatLng?)
