package home

/** A chosen attribute value of a product: (attribute name, option). */
typealias TermId = Pair<String, String>
