/*
 * Adds an item to the wishlist through the account repository's API, sending the auth header and
 * token-built headers.
 */
package app.network.requests

import app.fenteto.android.network.models.wishlist.AddWishList
import repository.buildHeaders

suspend fun addWishListRequest(
    repository: AccountRepository,
    authHeader: String,
    token: String,
    wishListItem: AddWishList
) = repository.apiInterface.addWishList(
    authHeader,
    buildHeaders(repository, token, 2),
    wishListItem
)
