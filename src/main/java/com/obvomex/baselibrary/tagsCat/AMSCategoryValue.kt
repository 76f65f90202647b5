package com.obvomex.baselibrary.tagsCat

/**
 * How AMSCategoryComposeView draws a category list.
 */
class AMSCategoryValue {
    /** 0: image at the start of a row; 1: image at the end. */
    var uiType: Int = 0

    /** 1: one category per row; 2: two tiles per row. */
    var uiLayout: Int = 1

    /** Rows drawn as cards on a block background instead of lines with separators. */
    var hasBackground: Boolean = false

    /** Show each category's image. */
    var showImage: Boolean = false

    /** Allow pull-to-refresh. */
    var showRefresh: Boolean = false
}
