package via.rider.features.zoom_button.model.type

/**
 * On a proposal: origin to destination, origin to pickup, or the pickup alone.
 */
enum class ProposalZoomType {
    ORIGIN_DESTINATION,
    ORIGIN_PICKUP,
    PICKUP
}
