package com.obvomex.baselibrary.model

/**
 * One side-menu entry built from the store's menu items; children are entries of the same kind.
 */
class AMSSideMenuItem {
    var itemName: String? = null
    var itemPosition: String = ""
    var itemStatus: Int = 0
    var itemType: String? = null
    var itemUrl: String? = null
    var postType: String? = null
    var itemObject: String? = null
    var itemObjectId: String? = null
    var isCustomPro: Boolean = false
    /**
     * An entry without children has an empty list, never null.
     */
    var sideMenuSubItemList: List<AMSSideMenuItem> = emptyList()
}
