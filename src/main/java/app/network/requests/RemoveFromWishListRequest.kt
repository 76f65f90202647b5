/*
 * Removes an item from the wishlist. itemId goes in the call's first argument, ahead of the
 * token-built headers.
 */
package app.network.requests

import app.fenteto.android.network.models.wishlist.AddWishList
import repository.buildHeaders

suspend fun removeFromWishListRequest(
    repository: ProductRepository,
    token: String,
    itemId: String,
    wishListItem: AddWishList
) = repository.api.removeFromWishList(
    itemId,
    buildHeaders(repository, token, 2),
    wishListItem
)
