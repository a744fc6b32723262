/*
 * Keeps two composable lambdas that draw Material icons, built once on first access to the object
 * and shared by every caller.
 */
package com.dalravan.tfd.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCatalogComponents {
  val addToCartIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.AddShoppingCart,
        contentDescription = "Add to cart",
        tint = MaterialTheme.colorScheme.primary)
  }

  /**
   * Unlike the cart icon, this one is drawn at 18 dp with the onPrimary tint, the color meant for
   * content on a primary-colored surface.
   */
  val decreaseIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Remove, contentDescription = "Decrease",
        modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onPrimary)
  }
}
