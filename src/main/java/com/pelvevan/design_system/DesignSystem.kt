package com.pelvevan.design_system

typealias Dimensions = ViaDimensions

typealias Elevation = ViaElevation

typealias DesignTypography = ViaTypography

/**
 * Supplies the app's colors, dimensions, elevation and typography. The app registers its
 * implementation once with [init] at start-up; [getInstance] returns it.
 */
interface DesignSystem {

    fun colors(): ThemeColors

    fun dimensions(): Dimensions

    fun elevation(): Elevation

    fun typography(): DesignTypography

    val colorsProvider: ThemeColors
        get() = colors()

    companion object {
        private lateinit var instance: DesignSystem

        @JvmStatic
        fun init(designSystem: DesignSystem) {
            instance = designSystem
        }

        @JvmStatic
        fun getInstance(): DesignSystem = instance
    }
}
