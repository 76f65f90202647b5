package app.network.requests

import repository.BaseRepository as ViewModelFactory
import app.fenteto.android.network.ApiInterface

/**
 * Exposes apiInterface for the review requests, which all call k without a token.
 */
class ReviewRepository(val apiInterface: ApiInterface ): ViewModelFactory() {

    /** A page of a product's reviews at [url] (`product_id`, `per_page`, `page`). */
    suspend fun getProductReviews(url: String, query: HashMap<String, Any>) =
        safeApiCall { GetProductReviewsRequest(this, url, query).execute() }

    /** A product's rating summary at [url]. */
    suspend fun getReviewRating(url: String, query: HashMap<String, Any?>) =
        safeApiCall { GetReviewRatingRequest(this, url, query).execute() }

    /** Posts a review (`{review, product_id, reviewer_email, rating, reviewer}`) at [url]. */
    suspend fun submitReview(url: String, review: HashMap<String, Any?>) =
        safeApiCall { SubmitReviewRequest(this, url, review).execute() }
}
