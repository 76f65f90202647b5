package home

/** The write-a-review screen under its older name (order line items open it). */
typealias NewReviewFragment = ProductDetailsFragment2
