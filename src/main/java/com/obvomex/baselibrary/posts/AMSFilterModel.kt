package com.obvomex.baselibrary.posts

/**
 * A product filter (an attribute such as colour) or one of its values; an attribute lists its
 * values in [itemList].
 */
class AMSFilterModel {
    var itemId: String? = null
    var itemName: String? = null
    /**
     * Never null; it starts empty.
     */
    var itemList: ArrayList<AMSFilterModel> = ArrayList()
}
