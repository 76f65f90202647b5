/*
 * Removes a wishlist item; AccountRepository.removeFromWishList passes its url as itemId, which is
 * sent first, while its token goes into k(token =).
 */
package app.network.requests

import app.fenteto.android.network.models.wishlist.AddWishList

class RemoveFromWishListRequest2(private val repository: AccountRepository, private val token: String ,private val itemId: String, private val wishListItem: AddWishList) {
    suspend fun execute() = repository.apiInterface.removeFromWishList(itemId, repository.k(token =token), wishListItem)
}
