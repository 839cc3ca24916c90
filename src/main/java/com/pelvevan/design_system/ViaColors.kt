/*
 * Holds the fixed palette as ARGB Color constants on a companion object, so they are read as
 * ViaColors.Grey500 without an instance. Each hex literal packs alpha in its top byte, followed by
 * red, green and blue. The entries are plain values with no day or night theming, and ViaShadows
 * reads OpaqueBlack for its drop shadows.
 */
package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color

class ViaColors {
    companion object {
        /**
         * The alpha byte is 00, so this color is fully transparent even though its RGB channels
         * are white.
         */
        val TransparentWhite = Color(0x00FFFFFF)

        val White = Color(0xFFFFFFFF)

        val Grey50 = Color(0xFFFAFBFC)

        val Grey100 = Color(0xFFF7F8FA)

        val Grey150 = Color(0xFFF2F3F5)

        val Grey200 = Color(0xFFE8E9EB)

        val Grey250 = Color(0xFFD5D7DB)

        val Grey300 = Color(0xFFC7CAD0)

        val Grey350 = Color(0xFFB1B5BD)

        val Grey400 = Color(0xFF9BA0AA)

        val Grey450 = Color(0xFF6C7380)

        val Grey500 = Color(0xFF5D626E)

        val Grey550 = Color(0xFF4F555D)

        val Grey650 = Color(0xFF35383D)

        val Grey600 = Color(0xFF42474F)

        val Grey700 = Color(0xFF222529)

        val Grey750 = Color(0xFF15171A)

        /**
         * Holds the same value as OpaqueBlack below.
         */
        val Black = Color(0xFF000000)

        val Blue900 = Color(0xFF012D66)

        val Blue50 = Color(0xFFE1EFFF)

        val Red100 = Color(0xFFFFC2C2)

        val Red300 = Color(0xFFF27272)

        val Red500 = Color(0xFFDA3939)

        val Red700 = Color(0xFFA62B2B)

        val Orange100 = Color(0xFFFCD5B8)

        val Orange700 = Color(0xFF9B4B12)

        val Yellow700 = Color(0xFF946300)

        val Yellow100 = Color(0xFFFFEFC4)

        val Green100 = Color(0xFFC0EBDC)

        val Green300 = Color(0xFF2CBF8B)

        val Green500 = Color(0xFF17A573)

        val Green700 = Color(0xFF0E734F)

        val Blue500 = Color(0xFF0054B4)

        val Blue100 = Color(0xFFB3D6FF)

        // Shadow color used by the shadow modifiers
        val OpaqueBlack = Color(0xFF000000)
    }
}
