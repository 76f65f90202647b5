package com.obvomex.baselibrary.shipping

/**
 * One shipping method of the shipping method list.
 */
class AMSShippingListComposeValue {
    /** Rate id, e.g. "flat_rate:1". */
    var id: String? = null
    var title: String? = null

    /** Method id, e.g. "flat_rate". */
    var method_id: String? = null

    /** Cost as a decimal string, e.g. "5.50". */
    var price: String? = null
    var currencySymbol: String = ""
}
