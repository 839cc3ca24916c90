/*
 * Describes a web page for verification: its url, a success redirect url, a title, a view type and
 * the domains where JavaScript is allowed.
 */
package via.rider.frontend.response

import com.fasterxml.jackson.annotation.JsonProperty
import via.rider.infra.frontend.response.BaseResponse

data class WebVerificationResponse(
    @JsonProperty("uuid") val uuid: String?,
    @JsonProperty("url") val url: String?,
    @JsonProperty("success_redirect_url") val successRedirectUrl: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("web_view_type") val webViewType: String?,
    @JsonProperty("java_script_allowed_domains") val javaScriptAllowedDomains: List<String>?
) : BaseResponse(uuid)
