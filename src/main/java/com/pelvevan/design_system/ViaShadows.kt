package com.pelvevan.design_system

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 *  elevation modifier
 */
fun Modifier.plexCardShadowModifier(borderRadius: Dp) = dropShadow(
    color = ViaColors.OpaqueBlack,
    alpha = 0.15f,
    borderRadius = borderRadius,
    blurRadius = 8.dp,
    offsetY = 4.dp,
)

/**
 *  modifier for trip route card
 */
fun Modifier.plexTripRouteCardShadowModifier(borderRadius: Dp) = dropShadow(
    color = ViaColors.OpaqueBlack,
    alpha = 0.1f,
    borderRadius = borderRadius,
    blurRadius = 6.dp,
    offsetY = 2.dp,
)

/**
 * simulates raised appearance by using negative offset shadow
 */
fun Modifier.raisedShadow() = dropShadow(
    color = ViaColors.OpaqueBlack,
    alpha = 0.08f,
    borderRadius = 20.dp,
    blurRadius = 20.dp,
    offsetY = (-8).dp,
)

/**
 * simulates flat appearance with slight hint of depth
 */
fun Modifier.flatShadow() = dropShadow(
    color = ViaColors.OpaqueBlack,
    alpha = 0.15f,
    blurRadius = 3.dp,
    offsetY = 2.dp,
)
