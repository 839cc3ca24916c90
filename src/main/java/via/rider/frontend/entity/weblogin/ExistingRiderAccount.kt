package via.rider.frontend.entity.weblogin

import java.io.Serializable
import via.rider.frontend.entity.auth.WhoAmI

/**
 * A rider who already has an account, known by the identity the server returned.
 */
data class ExistingRiderAccount(val whosAsking: WhoAmI) : Serializable
