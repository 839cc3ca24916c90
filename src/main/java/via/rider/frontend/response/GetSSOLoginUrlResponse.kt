/*
 * Holds the login URL, read from the JSON key sso_saml_login_url into url, with uuid passed up to
 * BaseResponse.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class GetSSOLoginUrlResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("sso_saml_login_url") val url: String?
) : BaseResponse(uuid)
