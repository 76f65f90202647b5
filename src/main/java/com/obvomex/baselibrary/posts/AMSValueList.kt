package com.obvomex.baselibrary.posts

/**
 * One sort option: its position, its label and whether it is the current sort.
 */
data class AMSValueList(
    val index: Int,
    val sortName: String,
    val sortCheck: Boolean
)
