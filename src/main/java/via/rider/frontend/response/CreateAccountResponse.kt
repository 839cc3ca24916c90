/*
 * Holds the parsed create-account answer: messages, links, an email-verification announcement and
 * the new identity.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.infra.entity.announcement.Announcement
import via.rider.infra.frontend.response.BaseResponse

/**
 * whoAmI is the only non-null field, so Kotlin's parameter check throws if this is constructed
 * with null.
 */
data class CreateAccountResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("message_for_wav") val messageForWav: String?,
    @JsonProperty("wav_message") val wavMessage: String?,
    @JsonProperty("web_link") val webLink: String?,
    @JsonProperty("app_link") val appLink: String?,
    @JsonProperty("email_verification_announcement") val emailVerificationAnnouncement: Announcement?,
    @JsonProperty("who_am_i") val whoAmI: WhoAmI
) : BaseResponse(uuid)
