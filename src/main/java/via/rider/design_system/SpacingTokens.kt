/*
 * Dimensions implementation that overrides nothing, leaving any values to the interface.
 */
package via.rider.design_system

import com.pelvevan.design_system.Dimensions

class SpacingTokens : Dimensions
