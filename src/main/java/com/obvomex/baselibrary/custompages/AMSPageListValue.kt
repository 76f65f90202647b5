package com.obvomex.baselibrary.custompages

import java.io.Serializable

/**
 * One entry of a page or category list (pages, blog categories, product categories). Stored as
 * JSON with Gson, so the field names are the stored keys.
 */
class AMSPageListValue : Serializable {
    var itemTitle: String? = null
    /**
     * Keys the title translation state in the list, so entries need distinct ids.
     */
    var itemId: String? = null
    var parentId: String? = null
    var imageUrl: String? = null

    /** Number of items in the category, as the server sends it (for example "4"). */
    var count: String? = null

    /** Child entries; leaves hold an empty list. */
    var pageSubList: List<AMSPageListValue>? = null
}
