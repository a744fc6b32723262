/*
 * Compose building blocks for a shopping catalog: a product tile, a category tile, a shared image
 * box, a quantity stepper pill and a stock label. ProductCard builds its tile from ProductImage,
 * StockBadge and CartStepperPill. It keeps no state of its own: the caller passes the wishlist
 * flag and the cart quantity, and must recompose with new values after each callback for the tile
 * to change. CategoryCard reuses ProductImage at a fixed height, and prices are formatted with
 * formatRupees.
 */
package com.dalravan.tfd.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.data.model.Category
import com.dalravan.tfd.data.model.Product
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.theme.BackgroundElevated
import com.dalravan.tfd.ui.theme.Coral
import com.dalravan.tfd.ui.theme.Danger
import com.dalravan.tfd.ui.theme.Success
import com.dalravan.tfd.ui.theme.TextMuted
import com.dalravan.tfd.ui.theme.TextSecondary
import com.dalravan.tfd.ui.theme.Warning

/** Image renderer that falls back to a neutral placeholder when no URL exists. */
@Composable
fun ProductImage(url: String?, modifier: Modifier = Modifier) {
    // The elevated background sits under whatever the box draws, so an empty image area is filled
    // with it rather than left see-through.
    Box(modifier.background(BackgroundElevated), contentAlignment = Alignment.Center) {
        // Null, empty and whitespace-only URLs all take the placeholder branch, so no image
        // request is made for them.
        if (!url.isNullOrBlank()) {
            // Crop scales the image to cover the whole box while keeping its proportions, trimming
            // whatever overflows; the image is treated as decorative, so it has no content
            // description.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The placeholder icon stays 36dp whatever the box size, centred by the Box alignment.
            Icon(
                Icons.Filled.Image,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = TextMuted,
            )
        }
    }
}

/**
 * Product tile with a wishlist toggle over the image.
 *  - Normal state → stock badge and an add button on the same row; no add button when out of stock.
 *  - In-cart state → ONE stepper pill (− qty + on a colored background).
 */
@Composable
fun ProductCard(
    product: Product,
    isWishlisted: Boolean,
    cartQuantity: Int,
    onClick: () -> Unit,
    onToggleWishlist: () -> Unit,
    onAddToCart: () -> Unit,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole tile is clickable through GlassCard, and the wishlist and cart buttons inside it
    // handle their own taps.
    GlassCard(modifier, corner = 22.dp, onClick = onClick) {
        Column {
            // Children of a Box draw in order, so the wishlist button, declared after the image,
            // is stacked on top of it.
            Box {
                // aspectRatio(1.2f) makes the height equal to the width divided by 1.2, so a
                // 180dp-wide tile gets a 150dp image; only the top corners are clipped, to match
                // the card's 22dp corner.
                ProductImage(
                    url = product.firstImage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.2f)
                        .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)),
                )
                // The clip comes before the background so the translucent surface fill is drawn as
                // a circle, and the 6dp padding keeps that circle off the image edge.
                IconButton(
                    onClick = onToggleWishlist,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(34.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.7f)),
                ) {
                    // A wishlisted item shows a filled coral heart; any other item shows a muted
                    // outline.
                    Icon(
                        imageVector = if (isWishlisted) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = "Wishlist",
                        modifier = Modifier.size(18.dp),
                        tint = if (isWishlisted) Coral else TextMuted,
                    )
                }
            }
            Column(Modifier.padding(10.dp)) {
                Text(
                    product.name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // When unit is null no Text is emitted, so the tile leaves no empty line.
                product.unit?.let { Text(it, color = TextSecondary, style = MaterialTheme.typography.labelSmall) }
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The selling price always shows. The struck-through MRP appears only when
                    // hasDiscount is true, and product.mrp!! throws if hasDiscount is true while
                    // mrp is null, so hasDiscount must imply a non-null mrp.
                    Text(formatRupees(product.price), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    if (product.hasDiscount) {
                        Spacer(Modifier.size(6.dp))
                        Text(
                            formatRupees(product.mrp!!),
                            color = TextMuted,
                            style = MaterialTheme.typography.labelSmall,
                            textDecoration = TextDecoration.LineThrough,
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))
                // Any positive quantity switches the tile to the stepper; zero, or a negative
                // value, shows the badge row instead.
                if (cartQuantity > 0) {
                    // canIncrement compares against stock: with stockQuantity 5, a quantity of 4
                    // allows one more tap, and a quantity of 5 disables the plus button.
                    CartStepperPill(
                        quantity = cartQuantity,
                        onIncrement = onIncrement,
                        onDecrement = onDecrement,
                        canIncrement = cartQuantity < product.stockQuantity,
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    // SpaceBetween pins the badge to the left and the add button to the right;
                    // out-of-stock items keep only the badge.
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        StockBadge(product)
                        // Out-of-stock items show no add button — just the badge.
                        if (product.inStock) {
                            IconButton(onClick = onAddToCart, modifier = Modifier.size(32.dp)) {
                                Icon(
                                    Icons.Filled.Add,
                                    contentDescription = "Add to cart",
                                    tint = MaterialTheme.colorScheme.primary,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Single quantity stepper pill rendered on a colored background. */
@Composable
fun CartStepperPill(
    quantity: Int,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    canIncrement: Boolean,
    modifier: Modifier = Modifier,
) {
    // Clipping before the background gives the pill its rounded 12dp corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.primary),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Decrement is never disabled, so what happens when the quantity reaches 1 or 0 is left to
        // the caller's onDecrement.
        IconButton(onClick = onDecrement, modifier = Modifier.size(34.dp)) {
            Icon(Icons.Filled.Remove, contentDescription = "Decrease", tint = MaterialTheme.colorScheme.onPrimary)
        }
        Text(
            "$quantity in cart",
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        // enabled blocks taps, but an explicit tint overrides the button's disabled colour, so the
        // icon is dimmed by hand to 0.4 alpha to show the disabled state.
        IconButton(onClick = onIncrement, modifier = Modifier.size(34.dp), enabled = canIncrement) {
            Icon(
                Icons.Filled.Add,
                contentDescription = "Increase",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onPrimary.copy(alpha = if (canIncrement) 1f else 0.4f),
            )
        }
    }
}

/** Stock label with low-stock warning and out-of-stock state. */
@Composable
fun StockBadge(product: Product) {
    // The branches are checked in order, so an item that is not in stock reads "Out of stock" even
    // if isLowStock is also true; a low-stock item with stockQuantity 3 reads "Only 3 left".
    when {
        !product.inStock -> Text("Out of stock", color = Danger, style = MaterialTheme.typography.labelSmall)
        product.isLowStock -> Text("Only ${product.stockQuantity} left", color = Warning, style = MaterialTheme.typography.labelSmall)
        else -> Text("In stock", color = Success, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Category tile: an 84dp-high image strip above a single-line name, with the whole card clickable
 * through GlassCard, as in ProductCard.
 */
@Composable
fun CategoryCard(
    category: Category,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    GlassCard(modifier, corner = 20.dp, onClick = onClick) {
        Column {
            // A null or blank imageUrl falls back to the placeholder icon through ProductImage.
            ProductImage(
                url = category.imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(84.dp)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            )
            // Long category names are cut to one line and end in an ellipsis.
            Text(
                category.name,
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
