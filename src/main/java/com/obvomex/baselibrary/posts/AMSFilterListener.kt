package com.obvomex.baselibrary.posts

/** Events of [AMSFilterComposeView]. */
interface AMSFilterListener {
    /** Apply was tapped: the chosen values' ids for each filter's id (filters with none left out). */
    fun onApplyFilter(selected: Map<String, List<String>>)

    /** Clear was tapped: nothing is chosen any more. */
    fun onClearFilter() {}
}
