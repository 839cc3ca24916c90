package via.rider.features.zoom_button.events

/***
 * Showing that the zoom button was tapped
 */

class ZoomButtonTapEvent
