package home

/** The reviews screen under the name the review cards use for their style. */
typealias ReviewsFragmentNew = ProductFragmentHost
