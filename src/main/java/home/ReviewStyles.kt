package home

/** The reviews screen under the name the paged review cards use for their style. */
typealias ReviewStyles = ProductFragmentHost
