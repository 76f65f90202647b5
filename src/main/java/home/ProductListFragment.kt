package home

/**
 * The old name of the product list screen; it opens the present one, which reads the same
 * arguments (product_url, filter_url, order, order_by, productListTitle, count, is_sticky).
 */
typealias ProductListFragment = ProductListComposeFragment
