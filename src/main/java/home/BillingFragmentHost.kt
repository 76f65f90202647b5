package home

/**
 * A product's reviews screen (opened from the product details' reviews heading). All of it is in
 * [ProductFragmentHost], the name the review lambdas also use.
 */
class BillingFragmentHost : ProductFragmentHost()
