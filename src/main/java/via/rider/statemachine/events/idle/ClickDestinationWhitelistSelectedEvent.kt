/*
 * Declares an empty Event subclass whose type argument is ManualSelectionItem.
 */
package via.rider.statemachine.events.idle

import via.rider.frontend.entity.ride.ManualSelectionItem
import via.statemachine.Event

class ClickDestinationWhitelistSelectedEvent : Event<ManualSelectionItem>()
