/*
 * Returns the rider's profile after an update, with an optional message and an announcement, all
 * nullable, alongside the request uuid.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.rider.RiderProfile
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.response.BaseResponse

data class UpdateProfileResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("rider_profile") val riderProfile: RiderProfile?,
    @JsonProperty("announcement") val announcement: Announcement?
) : BaseResponse(uuid)
