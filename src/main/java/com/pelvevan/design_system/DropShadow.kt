/*
 * Builds a shadow by drawing one rounded rectangle behind the content on every draw pass, with the
 * color and blur set on the Android Paint that backs the Compose paint.
 */
package com.pelvevan.design_system

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a blurred rounded-rect shadow of the element's size behind it, moved down by offsetY
 * (up when negative). alpha is applied to color.
 */
fun Modifier.dropShadow(
    color: Color = Color.Black,
    alpha: Float,
    borderRadius: Dp = 0.dp,
    blurRadius: Dp,
    offsetY: Dp = 0.dp,
) = drawBehind {
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.color = color.copy(alpha = alpha).toArgb()
    // A zero or negative blurRadius leaves the mask filter unset, giving a sharp-edged rectangle,
    // because BlurMaskFilter requires a radius greater than 0.
    if (blurRadius > 0.dp) {
        frameworkPaint.maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    // Only the vertical position shifts: with offsetY = 4.dp and a 100px-tall element at density
    // 1, the rectangle spans 4 to 104, keeping the element's height.
    val top = offsetY.toPx()
    drawIntoCanvas { canvas ->
        canvas.drawRoundRect(
            left = 0f,
            top = top,
            right = size.width,
            bottom = size.height + top,
            radiusX = borderRadius.toPx(),
            radiusY = borderRadius.toPx(),
            paint = paint,
        )
    }
}
