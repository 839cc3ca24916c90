package via.rider.frontend.entity.splash

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The splash screen's configuration; cached whole, no field is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SplashMetaData : Serializable
