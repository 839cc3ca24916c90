/*
 * Empty Event subclass typed with RideInfo; it declares no members of its own.
 */
package via.rider.statemachine.events.legacy

import via.rider.frontend.entity.ride.RideInfo
import via.statemachine.Event

class HbSearchingForDriverEvent : Event<RideInfo>()
