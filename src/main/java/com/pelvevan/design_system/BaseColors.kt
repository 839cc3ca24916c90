/*
 * Holds the fixed color constants that color schemes are assembled from; nothing here chooses
 * between them, it only names them. Each value is a Compose Color built once, when the companion
 * object is first used, and every reader then shares that same value.
 */
package com.pelvevan.design_system

import androidx.compose.ui.graphics.Color

/**
 * Named palette the color schemes are built from. Each color is a 32-bit ARGB literal.
 */
class BaseColors {
    /**
     * Keeping the colors in the companion object lets callers write BaseColors.white without an
     * instance; the class has no other members, so constructing it provides nothing.
     */
    companion object {
        val white = Color(0xFFFFFFFF)
        val black = Color(0xFF000000)

        val pearl = Color(0xFFFAFBFC)
        val fog = Color(0xFFF2F3F5)
        val smoke = Color(0xFFE8E9EB)
        val silver = Color(0xFFD5D7DB)
        val mist = Color(0xFFC7CAD0)
        val ash = Color(0xFFB1B5BD)
        val stone = Color(0xFF9BA0AA)
        val steel = Color(0xFF6C7380)
        val slate = Color(0xFF4F555D)
        val iron = Color(0xFF42474F)
        val graphite = Color(0xFF35383D)
        val charcoal = Color(0xFF222529)
        val onyx = Color(0xFF15171A)
        val night = Color(0xFF0B1020)

        val cream = Color(0xFFFFF8EC)
        val peach = Color(0xFFFFE5D4)
        val sand = Color(0xFFF2E3C6)
        val gold = Color(0xFFE0A526)
        val clay = Color(0xFFB5652B)
        val rose = Color(0xFFF9E1E5)

        val sage = Color(0xFFE3EDE4)
        val forest = Color(0xFF1F6B45)

        val sky = Color(0xFFBFE0FA)
        val lavender = Color(0xFFE6E0F8)
        val lilac = Color(0xFFC9B8F0)
        val periwinkle = Color(0xFF8C9EF0)
        val blue = Color(0xFF0054B4)
        val cobalt = Color(0xFF1A4FD6)
        val indigo = Color(0xFF3B2F9E)
        val navy = Color(0xFF012D66)
        val ink = Color(0xFF0F1B2D)
    }
}
