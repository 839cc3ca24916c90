/*
 * Bundles the enabled and disabled colors of a CTA button and builds the standard sets from the
 * current theme's palette. The three presets differ only in their enabled pair and share the
 * disabled pair. The three remaining builders just return a primary or secondary set.
 */
package com.pelvevan.design_system.atom

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pelvevan.design_system.ViaDesignSystemTheme

/**
 * Background and content colors of a PlexCtaButton, enabled and disabled.
 */
class PlexCtaButtonColors(
    val backgroundColor: Color,
    val contentColor: Color,
    val disabledBackgroundColor: Color,
    val disabledContentColor: Color,
) {
    companion object {

        /**
         * Composable because it reads ViaDesignSystemTheme.colors from the composition, so a
         * result built under one theme keeps that theme's colors wherever it is held afterwards.
         */
        @Composable
        fun primary(): PlexCtaButtonColors {
            val colors = ViaDesignSystemTheme.colors
            return PlexCtaButtonColors(
                backgroundColor = colors.buttonBackground,
                contentColor = colors.buttonContent,
                disabledBackgroundColor = colors.disabledBackground,
                disabledContentColor = colors.disabledContent,
            )
        }

        @Composable
        fun secondary(): PlexCtaButtonColors {
            val colors = ViaDesignSystemTheme.colors
            return PlexCtaButtonColors(
                backgroundColor = colors.actionSecondary,
                contentColor = colors.actionSecondaryContent,
                disabledBackgroundColor = colors.disabledBackground,
                disabledContentColor = colors.disabledContent,
            )
        }

        /**
         * Takes its enabled pair from the tertiary action colors.
         */
        @Composable
        fun bookReturnColors(): PlexCtaButtonColors {
            val colors = ViaDesignSystemTheme.colors
            return PlexCtaButtonColors(
                backgroundColor = colors.actionTertiary,
                contentColor = colors.actionTertiaryContent,
                disabledBackgroundColor = colors.disabledBackground,
                disabledContentColor = colors.disabledContent,
            )
        }

        /**
         * Another name for primary; each call builds a new instance with the same colors.
         */
        @Composable
        fun primaryColors(): PlexCtaButtonColors = primary()

        @Composable
        fun secondaryColors(): PlexCtaButtonColors = secondary()

        /** The default button colors, the same as [primary]. */
        @Composable
        fun colors(): PlexCtaButtonColors = primary()
    }
}
