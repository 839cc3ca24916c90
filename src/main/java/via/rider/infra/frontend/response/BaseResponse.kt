package via.rider.infra.frontend.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Base of the server's answers. Every answer carries the uuid of the request it answers; fields
 * the app does not know are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseResponse(uuid: String?) : Serializable
