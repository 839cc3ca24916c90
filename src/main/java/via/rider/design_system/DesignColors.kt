/*
 * App-level colors for the schemes' button and input roles; ink, charcoal and onyx hold one value,
 * yet each changes independently.
 */
package via.rider.design_system

import androidx.compose.ui.graphics.Color

class DesignColors {
    companion object {
        val ink = Color(0xFF163F90)
        val charcoal = Color(0xFF163F90)
        val surfaceWhite = Color(0xFFD7E3F9)
        val mutedGray = Color(0xFF9EB9F0)
        val borderGray = Color(0xFF4177E2)
        val onyx = Color(0xFF163F90)
        val deepNavy = Color(0xFF0E2758)
    }
}
