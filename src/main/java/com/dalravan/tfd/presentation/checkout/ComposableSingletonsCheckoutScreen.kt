/*
 * Keeps checkout composable lambdas as fields of one object, so every use shares the same lambda
 * instance instead of building a new one.
 */
package com.dalravan.tfd.presentation.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the checkout screen.
object ComposableSingletonsCheckoutScreen {

    /**
     * The "Back" description gives screen readers a label for the icon.
     */
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    /**
     * The RowScope receiver lets this fill row-based slots such as button content; the icon has no
     * description because the text beside it labels it.
     */
    @JvmField
    val addNewContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Add, contentDescription = null)
        Text(text = "Add new")
    }

}
