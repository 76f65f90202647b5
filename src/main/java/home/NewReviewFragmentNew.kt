package home

/** The write-a-review screen under the name its title composable uses. */
typealias NewReviewFragmentNew = ProductDetailsFragment2
