package com.obvomex.baselibrary.custompost

import com.obvomex.baselibrary.custompages.AMSPageListValue
import java.io.Serializable

/**
 * One post or product of the library's lists. The list views show it and hand it back to their
 * listener; a post detail screen receives it serialized under "post".
 */
class AMSPostListValue : Serializable {
    /**
     * Numeric text. The lists parse it with toLongOrNull, so a non-numeric id is never hidden or
     * matched by number. Every field type must stay Serializable, since the whole object is
     * serialized; the lists' AMSPageListValue included.
     */
    var itemId: String? = null
    var itemTitle: String? = null

    /** Translated title, kept once the translation has arrived. */
    var itemTitleTrans: String? = null

    /** Excerpt shown under the title; null or empty shows none. */
    var itemDesc: String? = null

    /** Translated excerpt, kept once the translation has arrived. */
    var itemDescTrans: String? = null
    var itemImageUrl: String? = null
    var webLink: String? = null
    var type: String? = null

    /** Publish date as shown; null or empty hides it. */
    var dateString: String? = null

    /** Author name as shown; null or empty hides it. */
    var authorName: String? = null
    var contentForDetailsPage: String? = null

    /** Categories of a post: itemId and itemTitle of each. */
    var categoriesList: ArrayList<AMSPageListValue>? = null

    /** Tags of a post: itemId and itemTitle of each. */
    var tagsList: ArrayList<AMSPageListValue>? = null
    var isFeatured: Boolean = false
    /**
     * Set from the row's state after a logged-in bookmark tap.
     */
    var bookMarkStatus: Boolean = false

    /** Whether the list shows a bookmark toggle on this post (bookmarking enabled). */
    var showBookmark: Boolean = false

    // Product fields

    /** Quantity of this product in the local cart. */
    var cartQuantity: Int = 0

    /** Stock count; zero or less means the cart quantity is not limited by it. */
    var stockQuantity: Int = 0

    /** Highest quantity that may be put in the cart; -1 means unlimited. */
    var stockValue: Int = -1

    /** "instock", "outofstock" or "onbackorder"; out of stock hides the cart buttons. */
    var stockStatus: String? = null
    var isWishListed: Boolean = false

    /** Current price, formatted with the currency symbol. */
    var price: String? = null

    /** Regular price, formatted; shown struck through when it differs from [price]. */
    var regularPrice: String? = null

    /** Discount badge text, for example "20% OFF"; null or empty shows no badge. */
    var discountText: String? = null

    /** Average rating 0 to 5; 0 hides the stars. */
    var rating: Float = 0f
    var ratingCount: Int = 0

    /** Product gallery; the card's image slider pages through it. */
    var images: List<String> = ArrayList()
    var currentImageIndex: Int = 0
    var showCenterCropImages: Boolean = false
}
