/*
 * Builds the app's root Compose UI. TfdApp reads an auth gate from RootViewModel and shows one of
 * four things: a splash, the login/OTP graph, profile setup, or the main graph. The main graph
 * shares one CartViewModel that feeds the bottom bar's cart badge, and it shows that bar only
 * while the current route is one of the bottomTabs routes. Tab switches go through navigateTab, so
 * each tab keeps a single back-stack copy and its saved state. Drill-in screens are pushed with
 * plain navigate and left with popBackStack.
 */
package com.dalravan.tfd.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dalravan.tfd.presentation.auth.LoginScreen
import com.dalravan.tfd.presentation.auth.OtpScreen
import com.dalravan.tfd.presentation.cart.CartScreen
import com.dalravan.tfd.presentation.cart.CartViewModel
import com.dalravan.tfd.presentation.catalog.ProductListScreen
import com.dalravan.tfd.presentation.checkout.CheckoutScreen
import com.dalravan.tfd.presentation.home.HomeScreen
import com.dalravan.tfd.presentation.navigation.GlassBottomBar
import com.dalravan.tfd.presentation.navigation.Routes
import com.dalravan.tfd.presentation.navigation.bottomTabs
import com.dalravan.tfd.presentation.onboarding.ProfileSetupScreen
import com.dalravan.tfd.presentation.orders.OrderConfirmationScreen
import com.dalravan.tfd.presentation.orders.OrderDetailScreen
import com.dalravan.tfd.presentation.orders.OrdersScreen
import com.dalravan.tfd.presentation.product.ProductDetailScreen
import com.dalravan.tfd.presentation.profile.AddressesScreen
import com.dalravan.tfd.presentation.profile.ProfileScreen
import com.dalravan.tfd.presentation.review.ReviewScreen
import com.dalravan.tfd.presentation.wishlist.WishlistScreen
import com.dalravan.tfd.ui.components.GlassBackground

@Composable
fun TfdApp() {
    val model: RootViewModel = hiltViewModel()
    // Any change to gate recomposes this when block and swaps the whole subtree. Each branch
    // remembers its own NavController, so leaving a branch discards that branch's back stack.
    val gate by model.gate.collectAsStateWithLifecycle()
    when (gate) {
        AuthGate.LOADING -> SplashScreen()
        AuthGate.UNAUTHENTICATED -> AuthNavHost()
        // onDone calls markOnboarded on this same RootViewModel instance. The screen does no
        // navigation itself, so moving on from this state depends on gate changing.
        AuthGate.NEEDS_ONBOARDING -> GlassBackground { ProfileSetupScreen(onDone = model::markOnboarded) }
        AuthGate.READY -> MainNavHost()
    }
}

@Composable
private fun SplashScreen() {
    GlassBackground {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("TFD", style = MaterialTheme.typography.headlineLarge)
            Spacer(Modifier.height(12.dp))
            CircularProgressIndicator()
        }
    }
}

@Composable
private fun AuthNavHost() {
    val navController = rememberNavController()
    GlassBackground {
        NavHost(navController = navController, startDestination = "login") {
            composable("login") {
                // Routes.otp must build a path that matches the "otp/{phone}" pattern below, or
                // navigate will find no destination.
                LoginScreen(onOtpSent = { phone -> navController.navigate(Routes.otp(phone)) })
            }
            composable("otp/{phone}") { entry ->
                val phone = entry.arguments?.getString("phone").orEmpty()
                // A missing phone argument becomes an empty string rather than null. Leaving the
                // auth graph is not done from this callback; TfdApp switches branches when gate
                // changes.
                OtpScreen(phoneE164 = phone, onAuthenticated = {}, onBack = { navController.popBackStack() })
            }
        }
    }
}

@Composable
private fun MainNavHost() {
    val navController = rememberNavController()
    // This ViewModel is obtained outside NavHost, so it is scoped to the enclosing owner rather
    // than to a back-stack entry, and it stays the same across tab switches.
    val cartViewModel: CartViewModel = hiltViewModel()
    val cartState by cartViewModel.state.collectAsStateWithLifecycle()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // destination.route is the route pattern, such as "product/{productId}", not the filled-in
    // path. The bar therefore hides on drill-ins unless bottomTabs lists that exact pattern.
    val currentRoute = backStackEntry?.destination?.route
    val tabRoutes = bottomTabs.map { it.route }
    val showBottomBar = currentRoute in tabRoutes

    GlassBackground {
        Scaffold(
            bottomBar = {
                if (showBottomBar) {
                    // The badge counts units, not lines. For example, items with quantities 2 and
                    // 3 show 5.
                    GlassBottomBar(
                        currentRoute = currentRoute,
                        cartCount = cartState.items.sumOf { it.quantity },
                        onTabSelected = { route -> navController.navigateTab(route) },
                    )
                }
            },
            containerColor = Color.Transparent, // let GlassBackground paint
        ) { padding ->
            NavHost(
                navController = navController,
                startDestination = "home",
                modifier = Modifier.fillMaxSize().padding(padding),
            ) {
                // ── Main tabs ──
                composable("home") {
                    HomeScreen(
                        onSeeAllCategory = { category ->
                            navController.navigate(Routes.category(category.id, category.name))
                        },
                        onProductClick = { id -> navController.navigate(Routes.product(id)) },
                    )
                }
                composable("cart") {
                    // Browse goes through navigateTab, so home returns with its saved state
                    // instead of a new copy being pushed on top of cart.
                    CartScreen(
                        onCheckout = { navController.navigate("checkout") },
                        onBrowse = { navController.navigateTab("home") },
                    )
                }
                composable("orders") {
                    OrdersScreen(onOrderClick = { id -> navController.navigate(Routes.orderDetail(id)) })
                }
                composable("profile") {
                    // Orders is reached as a tab switch, not pushed over Profile, so the bottom
                    // bar stays in sync with the selected tab.
                    ProfileScreen(
                        onWishlist = { navController.navigate("wishlist") },
                        onAddresses = { navController.navigate("addresses") },
                        onOrders = { navController.navigateTab("orders") },
                    )
                }

                // ── Drill-ins ──
                composable("category/{categoryId}/{categoryName}") {
                    ProductListScreen(
                        onBack = { navController.popBackStack() },
                        onProductClick = { id -> navController.navigate(Routes.product(id)) },
                    )
                }
                composable("product/{productId}") {
                    ProductDetailScreen(onBack = { navController.popBackStack() })
                }
                composable("checkout") {
                    CheckoutScreen(
                        onBack = { navController.popBackStack() },
                        onAddAddress = { navController.navigate("addresses") },
                        onOrderPlaced = { id ->
                            navController.navigate(Routes.confirmation(id)) {
                                // popUpTo("home") removes every entry above home but keeps home
                                // itself. For example, home→cart→checkout becomes
                                // home→confirmation/42, so Back from confirmation cannot return to
                                // checkout.
                                popUpTo("home")
                            }
                        },
                    )
                }
                composable("confirmation/{orderId}") { entry ->
                    val id = entry.arguments?.getString("orderId").orEmpty()
                    OrderConfirmationScreen(
                        orderId = id,
                        onViewOrder = {
                            navController.navigate(Routes.orderDetail(id)) {
                                // The same pop applies here, so home→confirmation/42 becomes
                                // home→order/42 and the confirmation page drops off the stack.
                                popUpTo("home")
                            }
                        },
                        onContinueShopping = { navController.navigateTab("home") },
                    )
                }
                composable("order/{orderId}") {
                    OrderDetailScreen(
                        onBack = { navController.popBackStack() },
                        onReview = { id -> navController.navigate(Routes.review(id)) },
                    )
                }
                composable("review/{orderId}") {
                    ReviewScreen(
                        onBack = { navController.popBackStack() },
                        onDone = { navController.popBackStack() },
                    )
                }
                composable("wishlist") {
                    WishlistScreen(
                        onBack = { navController.popBackStack() },
                        onProductClick = { id -> navController.navigate(Routes.product(id)) },
                    )
                }
                composable("addresses") {
                    AddressesScreen(onBack = { navController.popBackStack() })
                }
            }
        }
    }
}

// Switches tabs keeping a single copy of each and restoring its saved state.
private fun NavHostController.navigateTab(route: String) {
    navigate(route) {
        // Popping to the start destination keeps at most one tab's stack above home. saveState
        // stores the popped entries so restoreState can bring them back later. For example,
        // home→orders→order/7 followed by tapping Cart gives home→cart, and tapping Orders again
        // restores orders→order/7. Without this pop, every tab switch would add to the stack.
        popUpTo(graph.findStartDestination().id) { saveState = true }
        // This stops a second copy of a tab being pushed when the user taps the tab that is
        // already showing.
        launchSingleTop = true
        restoreState = true
    }
}
