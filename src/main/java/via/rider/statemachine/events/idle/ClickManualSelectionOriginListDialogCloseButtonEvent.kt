/*
 * Declares an empty Event subclass whose type argument is ServicePolygon, not ManualSelectionItem.
 */
package via.rider.statemachine.events.idle

import via.rider.features.service_area.model.ServicePolygon
import via.statemachine.Event

class ClickManualSelectionOriginListDialogCloseButtonEvent : Event<ServicePolygon>()
