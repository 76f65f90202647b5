package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.pagesData.PagesDataItem
import app.fenteto.android.network.models.postsData.PostsDataItem
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSPostListValue
import java.io.IOException

/** Page size of the lists when the caller names none. */
internal const val DEFAULT_PAGE_SIZE = 20

/** The first page key: the store's pages are 1-based. */
internal const val FIRST_PAGE = 1

/**
 * One loaded page: the previous key is none on the first page, the next key none once a page
 * comes back shorter than asked (the store has no more).
 */
internal fun <T : Any> pageOf(items: List<T>, page: Int, perPage: Int): PagingSource.LoadResult.Page<Int, T> =
    PagingSource.LoadResult.Page(
        data = items,
        prevKey = if (page <= FIRST_PAGE) null else page - 1,
        nextKey = if (items.isEmpty() || items.size < perPage) null else page + 1
    )

/** The key to reload from: the page around the last visible position. */
internal fun <T : Any> refreshKeyOf(state: PagingState<Int, T>): Int? =
    state.anchorPosition?.let { anchor ->
        val page = state.closestPageToPosition(anchor)
        // The anchor page's key is recovered from its neighbours. For example, prevKey 2 gives 3.
        // The first page has no prevKey, so nextKey 2 gives 1. A single page with both keys null
        // gives null, which reloads from FIRST_PAGE.
        page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
    }

/** A failed request as the paging error: network errors as [IOException], others with the store's message. */
internal fun Resource.Failure.asThrowable(): Throwable =
    if (isNetworkError) IOException("network error")
    else RuntimeException(errorBody?.message ?: "request failed (${errorCode ?: "no answer"})")

/** The request query of one page: [query] plus `page` and `per_page`. */
internal fun pageQuery(query: Map<String, Any?>?, page: Int, perPage: Int): HashMap<String, Any> {
    // Null values are dropped so the request never sends empty parameters.
    val map = HashMap<String, Any>()
    query?.forEach { (key, value) -> if (value != null) map[key] = value }
    // Set after the copy, so these override any `page` or `per_page` already in [query].
    map["page"] = page
    map["per_page"] = perPage
    return map
}

/** Strips HTML tags from a rendered WordPress field and decodes its entities. */
internal fun plainText(html: String?): String =
    decodeEntities((html ?: "").replace(Regex("<[^>]*>"), "")).trim()

/** Decodes numeric (`&#36;`, `&#x24;`) and the common named HTML entities, as the store sends symbols and titles. */
internal fun decodeEntities(text: String): String =
    Regex("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);").replace(text) { match ->
        val code = match.groupValues[1]
        // Unknown names and numbers that do not parse, such as a digit run too long for an Int,
        // leave the entity as written. For example, `&foo;` stays `&foo;`.
        when {
            code.startsWith("#x") || code.startsWith("#X") -> code.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
            code.startsWith("#") -> code.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
            else -> NAMED_ENTITIES[code]
        } ?: match.value
    }

/**
 * `nbsp` becomes a plain space, so plainText's trim removes it at the ends.
 */
private val NAMED_ENTITIES = mapOf(
    "amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to " ",
    "euro" to "\u20AC", "pound" to "\u00A3", "yen" to "\u00A5", "hellip" to "\u2026",
    "ndash" to "\u2013", "mdash" to "\u2014", "rsquo" to "\u2019", "lsquo" to "\u2018",
    "ldquo" to "\u201C", "rdquo" to "\u201D"
)

/**
 * A blog post as the library's post lists show it. [showExcerpt] and [showAuthor] follow the
 * store's post settings; [bookmarks] are the user's bookmarked post ids.
 */
internal fun PostsDataItem.toListValue(
    showExcerpt: Boolean,
    showAuthor: Boolean,
    showBookmark: Boolean,
    bookmarks: Collection<Long>
): AMSPostListValue {
    val post = this
    return AMSPostListValue().apply {
        itemId = post.id?.toString()
        itemTitle = plainText(post.title?.rendered)
        // Excerpts and author names are null, not empty, when the settings hide them.
        itemDesc = if (showExcerpt) plainText(post.excerpt?.rendered) else null
        itemImageUrl = post.featuredImageSource
        webLink = post.link
        type = post.type
        dateString = post.date
        authorName = if (showAuthor) post._embedded?.author?.firstOrNull()?.name else null
        contentForDetailsPage = post.content?.rendered
        // Terms come in groups, one per taxonomy. They are flattened and split into categories and
        // tags. Other taxonomies are ignored.
        val terms = post._embedded?.wp_term?.flatten().orEmpty()
        categoriesList = ArrayList(terms.filter { it.taxonomy == "category" }.map { term ->
            AMSPageListValue().apply { itemId = term.id.toString(); itemTitle = term.name }
        })
        tagsList = ArrayList(terms.filter { it.taxonomy == "post_tag" }.map { term ->
            AMSPageListValue().apply { itemId = term.id.toString(); itemTitle = term.name }
        })
        isFeatured = post.sticky == true
        // Qualified with `this` because the parameter of the same name shadows the property.
        this.showBookmark = showBookmark
        // A post without an id is never shown as bookmarked.
        bookMarkStatus = post.id != null && bookmarks.contains(post.id)
    }
}

/** A store page as the library's page lists show it. */
internal fun PagesDataItem.toPageValue(): AMSPageListValue {
    val page = this
    return AMSPageListValue().apply {
        itemId = page.id?.toString()
        itemTitle = plainText(page.title?.rendered)
        parentId = page.parent?.toString()
    }
}

/**
 * A product as the library's product lists show it: prices with the store's currency symbol,
 * stock, rating and images; [wishList] holds the wishlisted product ids, [cart] the stored cart
 * (a card shows its product's line quantity).
 */
internal fun Value.toProductValue(defaultData: DefaultData?, wishList: Collection<String>, cart: List<CartProductItem> = emptyList()): AMSPostListValue {
    val product = this
    // The store may send the symbol as an entity, such as `&#36;`, so it is decoded before being
    // joined to prices.
    val symbol = decodeEntities(defaultData?.currency_symbol.orEmpty())
    // Blank values fall through in order: the price to display, then `price`, then `sale_price`.
    // If all are missing the result is empty and no price is shown.
    val current = product.ams_price_to_display?.takeIf { it.isNotBlank() }
        ?: product.price?.takeIf { it.isNotBlank() }
        ?: product.sale_price.orEmpty()
    // The struck-through regular price appears only while the product is on sale.
    val regular = if (product.on_sale) product.regular_price.orEmpty() else ""
    return AMSPostListValue().apply {
        itemId = product.id.toString()
        itemTitle = plainText(product.name ?: product.title.rendered)
        itemDesc = plainText(product.short_description)
        itemImageUrl = product.images?.firstOrNull()?.src
        images = product.images?.mapNotNull { it.src }.orEmpty()
        webLink = product.permalink
        type = product.type
        price = if (current.isNotEmpty()) symbol + current else null
        regularPrice = if (regular.isNotEmpty()) symbol + regular else null
        val regularAmount = regular.toDoubleOrNull()
        val currentAmount = current.toDoubleOrNull()
        // A discount is shown only when both prices parse and the regular price is higher. For
        // example, 50 and 40 give 20% OFF, and 30 and 20 give 33% OFF after rounding. Prices that
        // do not parse as numbers show no discount.
        if (regularAmount != null && currentAmount != null && regularAmount > currentAmount && regularAmount > 0) {
            discountText = "${Math.round((regularAmount - currentAmount) * 100 / regularAmount)}% OFF"
        }
        stockStatus = product.stock_status
        // An unknown quantity counts as 0 here.
        stockQuantity = product.stock_quantity ?: 0
        // -1 means stock is not tracked or its quantity is unknown.
        stockValue = if (product.manage_stock == true) product.stock_quantity ?: -1 else -1
        rating = product.average_rating?.toFloatOrNull() ?: 0f
        ratingCount = product.rating_count
        isWishListed = wishList.contains(product.id.toString())
        // A cart quantity that is missing or not a number shows as 0.
        cartQuantity = cart.firstOrNull { it.id == product.id }?.quantity?.toIntOrNull() ?: 0
    }
}
