/*
 * Singleton with no members, so checks against it can rely on identity.
 */
package via.rider.features.zoom_button.model

object ZoomButtonHiddenUIModel : ZoomButtonUIModel()
