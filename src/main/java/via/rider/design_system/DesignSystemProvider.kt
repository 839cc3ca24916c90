/*
 * Implements the library's DesignSystem by returning the app's two color palettes, Inter
 * typography and body-less elevation and spacing token classes; every call builds a new object.
 */
package via.rider.design_system

import com.pelvevan.design_system.DesignSystem
import com.pelvevan.design_system.Dimensions
import com.pelvevan.design_system.DesignTypography
import com.pelvevan.design_system.Elevation
import com.pelvevan.design_system.ThemeColors

class DesignSystemProvider : DesignSystem {

    override fun colors() = ThemeColors(
        colorScheme = darkScheme,
        lightScheme = lightScheme
    )
    override fun elevation(): Elevation = SizeTokens()
    override fun dimensions(): Dimensions = SpacingTokens()

    override fun typography(): DesignTypography = InterTypography()
}
