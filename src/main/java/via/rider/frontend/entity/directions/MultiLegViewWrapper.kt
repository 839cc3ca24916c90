/*
 * Pairs an optional leg with mutable header, footer and title settings and a live-ETA flag.
 */
package via.rider.frontend.entity.directions

data class MultiLegViewWrapper(
    val multiLeg: Leg? = null,
    var isHeader: Boolean = false,
    var isFooter: Boolean = false,
    var requestedTitle: String? = null,
    val isLiveEta: Boolean = false
)
