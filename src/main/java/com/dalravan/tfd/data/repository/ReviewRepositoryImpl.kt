/*
 * Sends an order's product and delivery reviews to a server function and checks which reviews the
 * order already has. Submission builds one request, posts it as JSON, and turns a failed status
 * into an exception carrying the server's error text. The read methods query each review table by
 * order id.
 */
package com.dalravan.tfd.data.repository

import com.dalravan.tfd.data.model.ProductReview
import com.dalravan.tfd.data.remote.DeliveryReviewInput
import com.dalravan.tfd.data.remote.ProductReviewInput
import com.dalravan.tfd.data.remote.SubmitReviewRequest
import com.dalravan.tfd.domain.repository.ReviewRepository
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared. Writes go through the Edge Function, while reads query the tables
 * directly.
 */
@Singleton
class ReviewRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val functions: Functions,
) : ReviewRepository {

    // Used to encode the request body and to read the `error` field of failed responses.
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Calls the `submit-review` Edge Function with the product reviews that have an
     * order item id and, when a rating is given, the delivery review.
     */
    override suspend fun submitReviews(
        orderId: String,
        productReviews: List<ProductReview>,
        deliveryRating: Int?,
        deliveryComment: String?,
    ) {
        // Reviews without an order item id are left out, and a null product id goes through
        // orEmpty. The delivery comment is sent only when a delivery rating exists.
        val payload = SubmitReviewRequest(
            orderId = orderId,
            productReviews = productReviews.mapNotNull { review ->
                review.orderItemId?.let { orderItemId ->
                    ProductReviewInput(
                        orderItemId = orderItemId,
                        productId = review.productId.orEmpty(),
                        rating = review.rating,
                        comment = review.comment,
                    )
                }
            },
            deliveryReview = deliveryRating?.let {
                DeliveryReviewInput(rating = it, comment = deliveryComment)
            },
        )

        // invoke throws on a non-2xx answer with the body, `error` field included, in its message.
        val rawResponse = functions.invoke("submit-review") {
            // The payload is encoded to a string by hand, so the content type must be set to mark
            // it as JSON.
            setBody(json.encodeToString(SubmitReviewRequest.serializer(), payload))
            contentType(ContentType.Application.Json)
        }
        if (!rawResponse.status.isSuccess()) {
            val rawBody = rawResponse.bodyAsText()
            // A body that isn't a JSON object yields null here. For {"error":"Already reviewed"}
            // the message is "Already reviewed", and for a plain-text body it is that text.
            val parsedError = runCatching {
                json.parseToJsonElement(rawBody).jsonObject["error"]?.jsonPrimitive?.content
            }.getOrNull()
            throw IllegalStateException(parsedError ?: rawBody)
        }
    }

    /**
     * Duplicate item ids collapse in the set. An order with no reviews gives an empty set.
     */
    override suspend fun reviewedOrderItemIds(orderId: String): Set<String> =
        postgrest.from("product_reviews")
            .select(Columns.ALL) { filter { eq("order_id", orderId) } }
            .decodeList<OrderItemIdRow>()
            .map { it.orderItemId }
            .toSet()

    /**
     * True once any delivery review row exists for the order.
     */
    override suspend fun hasDeliveryReview(orderId: String): Boolean =
        postgrest.from("delivery_reviews")
            .select(Columns.ALL) { filter { eq("order_id", orderId) } }
            .decodeList<IdRow>()
            .isNotEmpty()
}
