/*
 * Declares an empty Event subclass typed with Void; only its class distinguishes it.
 */
package via.rider.statemachine.events.idle

import via.statemachine.Event

class AddOriginToFavoriteAddressPlaceDetailsResponseEvent : Event<Void>()
