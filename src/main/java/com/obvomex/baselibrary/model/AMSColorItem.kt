package com.obvomex.baselibrary.model

/**
 * One colour stop of an [AMSColorModel]: a "#rrggbb" hex, its opacity (0..1) and its gradient
 * position as the server sends it (a number as text, or "" for none).
 */
class AMSColorItem {
    var hex: String? = null
    var alpha: Float? = null
    /**
     * Kept as text; "" marks a stop without a position.
     */
    var location: String? = null
}
