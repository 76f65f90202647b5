package home

/**
 * A tapped row of the search history of [fragment]: [kind] is the history it belongs to (0 posts,
 * 1 pages, 2 products, 3 custom posts). The text is searched again, which also moves it to the
 * top of that history.
 */
class SearchClickListener(
    private val fragment: SearchFragment,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        // A detached screen or blank text does nothing.
        if (!fragment.isAdded || text.isBlank()) return
        // Kind 3 turns all three flags off, which selects custom posts.
        fragment.searchPost = kind == 0
        fragment.searchPage = kind == 1
        fragment.searchProduct = kind == 2
        fragment.searchValue = text.trim()
        fragment.performSearch()
    }
}
