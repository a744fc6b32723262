/*
 * Paints the shared look of the screens. GlassBackground fills its parent with a three-stop
 * vertical gradient and draws its content on top of it. GlassCard wraps content in a rounded,
 * translucent white box with a 1.dp white rim. On the gradient, the card's 0.78 alpha lets the
 * colours behind show through.
 */
package com.dalravan.tfd.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The soft gradient that every root screen is painted on. */
@Composable
fun GlassBackground(content: @Composable () -> Unit) {
    // fillMaxSize makes the gradient cover the whole parent. The content is drawn inside the same
    // Box, stacked at its top-start unless it positions itself.
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFFE8ECFF), Color(0xFFF7F3FF), Color(0xFFEFFAF4)))),
    ) { content() }
}

/** A translucent white card with a light rim; clickable when [onClick] is given. */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    corner: Dp = 20.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // One shape is used for both the clip and the border, so the rim follows the same corners as
    // the clipped fill.
    val shape = RoundedCornerShape(corner)
    // Order matters here: clip comes before background and clickable, so the fill and the click
    // ripple both stay inside the rounded corners. With no onClick, an empty Modifier is chained,
    // so the box gets no click semantics at all.
    Box(
        modifier
            .clip(shape)
            .background(Color.White.copy(alpha = 0.78f))
            .border(1.dp, Color.White, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    ) { content() }
}
