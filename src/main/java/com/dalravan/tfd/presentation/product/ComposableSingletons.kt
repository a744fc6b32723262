/*
 * Holds one shared composable lambda that draws the back arrow. The AutoMirrored variant flips in
 * right-to-left layouts, and "Back" is its accessibility description.
 */
@file:Suppress("unused")

package com.dalravan.tfd.presentation.product

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    // Back arrow icon shown on the product detail screen.
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack, 
            contentDescription = "Back", 
        )
    }
}
