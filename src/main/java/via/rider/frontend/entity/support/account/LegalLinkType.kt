package via.rider.frontend.entity.support.account

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How a legal link opens: a mailto link goes to the email app, any other in the web view.
 */
enum class LegalLinkType {
    @JsonProperty("mailto")
    MAILTO
}
