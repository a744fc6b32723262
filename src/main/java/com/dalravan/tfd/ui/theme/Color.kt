/*
 * Holds fixed colours shared by screens and components, such as the Danger, Warning and text tones
 * used in States.kt.
 */
package com.dalravan.tfd.ui.theme

import androidx.compose.ui.graphics.Color

val Success = Color(0xFF2E7D32)
val Danger = Color(0xFFC62828)
val Warning = Color(0xFFE65100)
val TextSecondary = Color(0xFF5F6368)
val TextMuted = Color(0xFF8A9099)
val Coral = Color(0xFFFF6F61)
val BackgroundElevated = Color(0xFFEEF1F7)
val Indigo = Color(0xFF3F51B5)
