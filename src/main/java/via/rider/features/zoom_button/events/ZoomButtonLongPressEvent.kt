/*
 * Event type with no fields; the class alone carries the signal.
 */
package via.rider.features.zoom_button.events

class ZoomButtonLongPressEvent
