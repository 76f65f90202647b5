package com.obvomex.baselibrary.model

/**
 * A theme icon: the remote image URL ("" means the bundled drawable is used) and whether it is a
 * flat black icon that the screens tint with their own colour.
 */
data class AMSIconModel(
    var iconUrl: String = "",
    var isBlack: Boolean = true
)
