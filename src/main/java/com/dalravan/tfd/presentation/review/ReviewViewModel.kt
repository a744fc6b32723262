/*
 * Drives the screen for reviewing one order: it loads the order's items and delivery executive,
 * collects per-item and delivery ratings and comments, and submits them. The order id comes from
 * saved navigation state. All screen data lives in a single StateFlow that every setter updates.
 * Submit works from whatever state was loaded and edited before it is called.
 */
package com.dalravan.tfd.presentation.review

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalravan.tfd.core.util.friendlyError
import com.dalravan.tfd.data.model.ProductReview
import com.dalravan.tfd.domain.repository.OrderRepository
import com.dalravan.tfd.domain.repository.ReviewRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ReviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val reviewRepository: ReviewRepository
) : ViewModel() {

    /**
     * Throws at construction when the saved state has no orderId, so the screen cannot open
     * without one.
     */
    private val orderId: String = checkNotNull(savedStateHandle["orderId"])

    private val _state = MutableStateFlow(ReviewUiState())
    val state: StateFlow<ReviewUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Clears any earlier error so a retry starts clean.
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val order = orderRepository.getOrder(orderId)
                val orderItems = orderRepository.getOrderItems(orderId)
                val alreadyReviewed = reviewRepository.reviewedOrderItemIds(orderId)
                val deliveryReviewed = reviewRepository.hasDeliveryReview(orderId)
                // The executive is fetched only when the order exists and names a
                // deliveryExecutiveId; otherwise it stays null and no delivery rating can be sent.
                val executive = order?.deliveryExecutiveId?.let { orderRepository.getDeliveryExecutive(it) }

                // Items that already have a review are dropped, so only unreviewed items are shown
                // and submitted.
                val items = orderItems.filter { it.id !in alreadyReviewed }
                // Replaces the whole state, so a reload resets all fields it does not set,
                // including typed ratings and comments, to ReviewUiState defaults.
                _state.value = ReviewUiState(
                    items = items,
                    inputs = items.associate { it.id to ItemReviewInput() },
                    deliveryExecutive = executive,
                    hasDeliveryReview = deliveryReviewed
                )
            } catch (t: Throwable) {
                _state.update { it.copy(isLoading = false, error = friendlyError(t.message)) }
            }
        }
    }

    fun setItemRating(itemId: String, rating: Int) = _state.update {
        // An id with no entry gets a fresh input, but submit reads only ids present in items.
        val input = it.inputs[itemId] ?: ItemReviewInput()
        it.copy(inputs = it.inputs + (itemId to input.copy(rating = rating)))
    }

    fun setItemComment(itemId: String, comment: String) = _state.update {
        val input = it.inputs[itemId] ?: ItemReviewInput()
        it.copy(inputs = it.inputs + (itemId to input.copy(comment = comment)))
    }

    fun setDeliveryRating(rating: Int) = _state.update { it.copy(deliveryRating = rating) }

    fun setDeliveryComment(comment: String) = _state.update { it.copy(deliveryComment = comment) }

    fun submit() {
        val s = _state.value
        // Items rated 0 or less are skipped, and blank comments become null. For example, items A
        // rated 4 and B rated 0 yield one review, for A.
        val productReviews = s.items.mapNotNull { item ->
            val input = s.inputs[item.id] ?: return@mapNotNull null
            if (input.rating <= 0) null
            else ProductReview(
                orderItemId = item.id,
                productId = item.productId,
                rating = input.rating,
                comment = input.comment.ifBlank { null }
            )
        }
        val executive = s.deliveryExecutive
        // A delivery rating is sent only if there is an executive, no earlier delivery review and
        // a positive rating.
        val deliveryRating = if (executive != null && !s.hasDeliveryReview && s.deliveryRating > 0) s.deliveryRating else null
        // Validated before launching, so an empty submission never reaches the repository.
        if (productReviews.isEmpty() && deliveryRating == null) {
            _state.update { it.copy(error = "Rate at least one product or the delivery.") }
            return
        }

        // Sends the snapshot s taken above, so edits made after this call are not included.
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, error = null) }
            try {
                reviewRepository.submitReviews(
                    orderId = orderId,
                    productReviews = productReviews,
                    deliveryRating = deliveryRating,
                    deliveryComment = s.deliveryComment.ifBlank { null }
                )
                _state.update { it.copy(isSubmitting = false, isSubmitted = true) }
            } catch (t: Throwable) {
                _state.update { it.copy(isSubmitting = false, error = friendlyError(t.message)) }
            }
        }
    }
}
