/*
 * Bottom navigation bar: it draws one item per entry of bottomTabs, marks the item whose route
 * equals the current route, and reports taps as route strings. Only the cart item gets a badge and
 * a spoken count.
 */
package com.dalravan.tfd.presentation.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

/**
 * One tab: its route string, its visible label and its outline icon.
 */
data class BottomTab(val route: String, val label: String, val icon: ImageVector)

/**
 * The order here is the order on screen. The route strings must match the navigation routes, and
 * "cart" is also matched below.
 */
val bottomTabs = listOf(
    BottomTab("home", "Home", Icons.Outlined.Home),
    BottomTab("cart", "Cart", Icons.Outlined.ShoppingCart),
    BottomTab("orders", "Orders", Icons.AutoMirrored.Outlined.ReceiptLong),
    BottomTab("profile", "Profile", Icons.Outlined.Person),
)

/** The four tabs; the cart tab carries the number of units in the cart. */
@Composable
fun GlassBottomBar(currentRoute: String?, cartCount: Int, onTabSelected: (String) -> Unit) {
    /**
     * White at 85% opacity.
     */
    NavigationBar(containerColor = Color.White.copy(alpha = 0.85f)) {
        // A null currentRoute selects no tab.
        bottomTabs.forEach { tab ->
            NavigationBarItem(
                selected = currentRoute == tab.route,
                onClick = { onTabSelected(tab.route) },
                icon = {
                    if (tab.route == "cart" && cartCount > 0) {
                        // The badge shows only for a positive count; 3 units shows "3".
                        BadgedBox(badge = { Badge { Text("$cartCount") } }) { Icon(tab.icon, contentDescription = null) }
                    } else {
                        // The icon has no description of its own, since the label beside it names
                        // the tab.
                        Icon(tab.icon, contentDescription = null)
                    }
                },
                label = { Text(tab.label) },
                // The bar clears the icon's semantics, badge included: the count is told here.
                modifier = if (tab.route == "cart") Modifier.semantics { stateDescription = "$cartCount in cart" } else Modifier,
            )
        }
    }
}
