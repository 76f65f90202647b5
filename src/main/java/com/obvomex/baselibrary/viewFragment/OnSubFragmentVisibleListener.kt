package com.obvomex.baselibrary.viewFragment

/** A fragment that is shown again after a fragment stacked over it was closed. */
interface OnSubFragmentVisibleListener {
    /**
     * Called on the fragment underneath, not on the one that closed.
     */
    fun onVisibleAgain()
}
