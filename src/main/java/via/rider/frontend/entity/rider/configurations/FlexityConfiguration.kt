package via.rider.frontend.entity.rider.configurations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * A sub-service's flexible-booking configuration; only its presence per sub-service is checked
 * here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FlexityConfiguration : Serializable
