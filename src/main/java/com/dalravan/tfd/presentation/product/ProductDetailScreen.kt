/*
 * Renders one product's detail page from three flows on ProductDetailViewModel: the screen state,
 * the wishlist flag and the quantity of this product already in the cart, each collected in a
 * lifecycle-aware way. Taps go straight to view-model method references, so the screen keeps no
 * product logic of its own. The bottom bar switches from a pre-add quantity stepper with an add
 * button to an in-cart stepper pill once the cart holds this product. A one-shot addedToCart flag
 * in the state shows a snackbar, and the screen clears the flag through consumeAdded.
 */
package com.dalravan.tfd.presentation.product

import androidx.compose.foundation.background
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalravan.tfd.core.util.formatRupees
import com.dalravan.tfd.core.util.formatTimestamp
import com.dalravan.tfd.presentation.components.CartStepperPill
import com.dalravan.tfd.presentation.components.ProductImage
import com.dalravan.tfd.presentation.components.StockBadge
import com.dalravan.tfd.ui.components.GlassCard
import com.dalravan.tfd.ui.components.PrimaryButton
import com.dalravan.tfd.ui.components.QuantityStepper
import com.dalravan.tfd.ui.components.RatingStars
import com.dalravan.tfd.ui.theme.Coral
import com.dalravan.tfd.ui.theme.TextMuted
import com.dalravan.tfd.ui.theme.TextSecondary

@Composable
fun ProductDetailScreen(onBack: () -> Unit, viewModel: ProductDetailViewModel = hiltViewModel()) {
    // Each collected value recomposes the screen when its flow emits.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isWishlisted by viewModel.isWishlisted.collectAsStateWithLifecycle()
    val cartQuantity by viewModel.cartQuantity.collectAsStateWithLifecycle()
    // remember keeps one host across recompositions, so a snackbar that is showing is not dropped
    // when the state changes.
    val snackbars = remember { SnackbarHostState() }

    // The effect is keyed on the flag, so it restarts only when addedToCart changes. showSnackbar
    // suspends until the snackbar is dismissed or times out, so consumeAdded runs only afterwards.
    // Resetting the flag to false restarts the effect, which then does nothing. If the flag stayed
    // true, a later add would not change the key and would show no snackbar.
    LaunchedEffect(state.addedToCart) {
        if (state.addedToCart) {
            snackbars.showSnackbar("Added to cart")
            viewModel.consumeAdded()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbars) },
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            val product = state.product
            if (product != null) {
                // The bottom bar is composed only once a product is loaded, so there are no
                // buttons while state.product is null.
                GlassCard(Modifier
                    .fillMaxWidth()
                    .padding(12.dp), 20.dp) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A positive cart quantity means this product is already in the cart, so
                        // its count is edited in place instead of being added again.
                        if (cartQuantity > 0) {
                            // canIncrement caps the pill at stock: with stockQuantity 5 and 5 in
                            // the cart, the plus control is disabled.
                            CartStepperPill(
                                quantity = cartQuantity,
                                onIncrement = viewModel::incrementCart,
                                onDecrement = viewModel::decrementCart,
                                canIncrement = cartQuantity < product.stockQuantity,
                                modifier = Modifier
                                    .weight(1f)
                                    .height(48.dp),
                            )
                        } else {
                            // state.quantity is the amount chosen before adding, held apart from
                            // cartQuantity. The stepper is disabled when the product is out of
                            // stock.
                            QuantityStepper(state.quantity, viewModel::increase, viewModel::decrease, enabled = product.inStock)
                            Spacer(Modifier.size(12.dp))
                            // The label and the enabled flag both follow inStock. The weight lets
                            // the button take the row width left after the stepper and spacer.
                            PrimaryButton(
                                text = if (product.inStock) "Add to cart" else "Out of stock",
                                onClick = viewModel::addToCart,
                                enabled = product.inStock,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // orEmpty turns a missing product or a null image list into an empty list, so both
                // cases fall back to a single placeholder image.
                val images = state.product?.images.orEmpty()
                if (images.isEmpty()) {
                    ProductImage(url = null, modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.1f))
                } else {
                    // The page-count lambda reads images.size, so the pager's page count follows
                    // this image list.
                    val pagerState = rememberPagerState { images.size }
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.1f),
                    ) { page -> ProductImage(url = images[page], modifier = Modifier.fillMaxSize()) }
                }
                // The buttons are placed after the image inside the Box, so they draw on top of
                // it. This one keeps the Box's TopStart alignment. The 0.75-alpha surface circle
                // keeps the icon readable over any photo.
                IconButton(onClick = onBack, modifier = Modifier
                    .padding(8.dp)
                    .size(40.dp)
                    .background(MaterialTheme.colorScheme.surface.copy(0.75f), CircleShape)) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                }
                // The wishlist button overrides the Box alignment to sit in the top-right corner.
                IconButton(onClick = viewModel::toggleWishlist, modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(40.dp)
                    .background(MaterialTheme.colorScheme.surface.copy(0.75f), CircleShape)) {
                    // A filled coral heart means wishlisted, and a muted outline means not
                    // wishlisted.
                    Icon(
                        if (isWishlisted) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = "Wishlist",
                        tint = if (isWishlisted) Coral else TextMuted,
                    )
                }
            }

            // The image area and buttons above show even while the product is null; only this
            // detail block waits for it.
            val product = state.product
            if (product != null) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(product.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                    // unit is optional, and when it is null no line is drawn.
                    product.unit?.let { Text(it, color = TextSecondary, style = MaterialTheme.typography.bodyMedium) }
                    Spacer(Modifier.height(10.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(formatRupees(product.price), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                        // The !! below assumes mrp is non-null whenever hasDiscount is true; if
                        // mrp is null it throws.
                        if (product.hasDiscount) {
                            Spacer(Modifier.size(8.dp))
                            Text(
                                formatRupees(product.mrp!!),
                                style = MaterialTheme.typography.bodyMedium,
                                color = TextMuted,
                                textDecoration = TextDecoration.LineThrough,
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    StockBadge(product)

                    // isNullOrBlank smart-casts description to a non-null String for the Text
                    // below and hides the section for null, empty or whitespace-only text.
                    if (!product.description.isNullOrBlank()) {
                        Spacer(Modifier.height(16.dp))
                        Text("About", style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(product.description, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                    }

                    Spacer(Modifier.height(20.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Ratings & Reviews", style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.size(8.dp))
                        // The header stars and average appear only when there are reviews, so
                        // there is no divide-by-nothing 0.0 display.
                        if (state.reviews.isNotEmpty()) {
                            // toInt truncates, so an average of 4.7 draws 4 stars while the label
                            // reads "4.7 (3)" for three reviews. format uses the default locale's
                            // decimal separator.
                            RatingStars(rating = state.averageRating.toInt())
                            Spacer(Modifier.size(6.dp))
                            Text(
                                text = "${"%.1f".format(state.averageRating)} (${state.reviews.size})",
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // An empty review list gets a placeholder line instead of an empty gap.
                    if (state.reviews.isEmpty()) {
                        Text("No reviews yet.", style = MaterialTheme.typography.bodyMedium, color = TextMuted)
                    } else {
                        // The reviews are composed eagerly inside the scrolling Column, not
                        // lazily, so every review card is built at once.
                        state.reviews.forEach { review ->
                            GlassCard(Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp), 16.dp) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    RatingStars(rating = review.rating, starSize = 14)
                                    // A review can carry only a rating; its comment text and
                                    // spacer are skipped when the comment is null or blank.
                                    if (!review.comment.isNullOrBlank()) {
                                        Spacer(Modifier.height(4.dp))
                                        Text(review.comment, style = MaterialTheme.typography.bodyMedium)
                                    }
                                    // The timestamp always shows, directly under the stars when
                                    // there is no comment.
                                    Text(
                                        review.createdAt.formatTimestamp(),
                                        style = MaterialTheme.typography.labelSmall,
                                        color = TextMuted,
                                    )
                                }
                            }
                        }
                    }
                    // Trailing space at the end of the scrolling content.
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    }
}
